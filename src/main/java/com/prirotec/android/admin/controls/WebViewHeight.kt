/*
 * Parcelable value pairing a height with an initial flag, compared and hashed by both fields. It
 * is written as two ints, the height and then the flag as 1 or 0, and Creator reads them back in
 * that same order.
 */
package com.prirotec.android.admin.controls

import android.os.Parcel
import android.os.Parcelable

class WebViewHeight(val height: Int, val initial: Boolean) : Parcelable {

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is WebViewHeight -> false
            height != other.height -> false
            initial != other.initial -> false
            else -> true
        }
    }

    /**
     * Example: height 100 with initial true hashes to 3101.
     */
    override fun hashCode(): Int = height * 31 + if (initial) 1 else 0

    override fun toString(): String = "WebViewHeight(height=$height, initial=$initial)"

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeInt(height)
            // The reader treats any nonzero int as true.
            writeInt(if (initial) 1 else 0)
        }
    }

    class Creator : Parcelable.Creator<WebViewHeight> {
        override fun createFromParcel(parcel: Parcel): WebViewHeight {
            return WebViewHeight(
                height = parcel.readInt(),
                initial = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<WebViewHeight?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WebViewHeight> =
            Creator()
    }

}
