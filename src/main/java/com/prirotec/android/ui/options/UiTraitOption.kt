/*
 * Describes one choice within a trait, with its extra cost and optional image links, and writes it
 * as five fields whose order CREATOR mirrors exactly.
 */
package com.prirotec.android.ui.options

import android.os.Parcel
import android.os.Parcelable

data class UiTraitOption(
    val id: Long = 0L,
    val name: String = "",
    val additionalPrice: Double = 0.0,
    val imageUrl: String? = null,
    val thumbnailUrl: String? = null
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UiTraitOption> {
            override fun createFromParcel(parcel: Parcel): UiTraitOption {
                return UiTraitOption(
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readDouble(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<UiTraitOption?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(name)
        out.writeDouble(additionalPrice)
        out.writeString(imageUrl)
        out.writeString(thumbnailUrl)
    }
}
