/*
 * Pairs a trait id with the chosen option id, the unit a UiVariant uses to name its options, and
 * writes them to a Parcel as two longs in that order.
 */
package com.prirotec.android.ui.options

import android.os.Parcel
import android.os.Parcelable

data class UiVariantOption(
    val traitId: Long = 0L,
    val optionId: Long = 0L
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UiVariantOption> {
            override fun createFromParcel(parcel: Parcel): UiVariantOption {
                // Reads traitId before optionId, matching the write order; reversing either side
                // would silently swap the two values.
                return UiVariantOption(parcel.readLong(), parcel.readLong())
            }

            override fun newArray(size: Int): Array<UiVariantOption?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(traitId)
        out.writeLong(optionId)
    }
}
