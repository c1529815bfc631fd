/*
 * Pairs an optional id with optional input text and writes them to a Parcel in the same layout as
 * OptionsPickResult: a flag, the id if present, then the string.
 */
package com.prirotec.android.ui.options

import android.os.Parcel
import android.os.Parcelable

data class SelectorBundleData(
    val id: Long? = null,
    val input: String? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A leading 1 marks a present value, 0 marks null
        id?.let { id ->
            parcel.writeInt(1)
            // The lambda parameter shadows the property with the same value, so the unwrapped
            // non-null Long is what gets written.
            parcel.writeLong(id)
        } ?: parcel.writeInt(0)

        parcel.writeString(input)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SelectorBundleData> {
        override fun createFromParcel(parcel: Parcel): SelectorBundleData {
            return SelectorBundleData(
                id = when (parcel.readInt()) {
                    // Zero means absent, and any other flag reads the long that follows.
                    0 -> null
                    else -> parcel.readLong()
                },
                input = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<SelectorBundleData?> {
            return kotlin.arrayOfNulls(size)
        }
    }
}
