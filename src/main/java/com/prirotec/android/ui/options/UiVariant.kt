/*
 * Links a product variant's stock figures to the trait options that identify it. It writes to a
 * Parcel the id, quantity and sold quantity, then an option count followed by each
 * UiVariantOption. CREATOR reads the same sequence back and hands each option to
 * UiVariantOption.CREATOR, so the two writers and readers must stay in step.
 */
package com.prirotec.android.ui.options

import android.os.Parcel
import android.os.Parcelable

data class UiVariant(
    val productVariantId: Long = 0L,
    val quantity: Int = 0,
    val soldQuantity: Int = 0,
    val options: List<UiVariantOption> = emptyList()
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UiVariant> {
            override fun createFromParcel(parcel: Parcel): UiVariant {
                return UiVariant(
                    parcel.readLong(),
                    parcel.readInt(),
                    parcel.readInt(),
                    ArrayList<UiVariantOption>().apply {
                        // The count written before the options sets how many UiVariantOption
                        // records follow; a count of 2 reads four longs, two per option.
                        val optionsSize = parcel.readInt()
                        for (i in 0..(optionsSize - 1)) {
                            add(UiVariantOption.CREATOR.createFromParcel(parcel))
                        }
                    })
            }

            override fun newArray(size: Int): Array<UiVariant?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(productVariantId)
        out.writeInt(quantity)
        out.writeInt(soldQuantity)
        out.writeInt(options.size)
        options.forEach { it.writeToParcel(out, flags) }
    }
}
