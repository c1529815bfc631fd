/*
 * The answer a picker returns, an optional id and optional text. They are written to a Parcel as a
 * presence flag, then the id when present, then the text, and read back in that order.
 */
package com.prirotec.android.ui.options

import android.os.Parcel
import android.os.Parcelable

data class OptionsPickResult(
    val selectedId: Long? = null,
    val selectedText: String? = null,
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A leading 1 marks a present value, 0 marks null
        selectedId?.let { id ->
            parcel.writeInt(1)
            parcel.writeLong(id)
        } ?: parcel.writeInt(0)

        // No flag is needed here because writeString and readString carry null themselves.
        parcel.writeString(selectedText)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<OptionsPickResult> {
        override fun createFromParcel(parcel: Parcel): OptionsPickResult {
            return OptionsPickResult(
                selectedId = when (parcel.readInt()) {
                    // A zero flag means no id was written, so no long is read.
                    0 -> null
                    else -> parcel.readLong()
                },
                selectedText = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<OptionsPickResult?> {
            return kotlin.arrayOfNulls(size)
        }
    }
}
