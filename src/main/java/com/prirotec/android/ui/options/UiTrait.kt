/*
 * Holds one configurable product trait with its selectable options and flattens it into a Parcel.
 * writeToParcel and CREATOR must agree field by field on order and encoding. The option list is
 * written as a count followed by each UiTraitOption's own fields, so it also relies on
 * UiTraitOption's writer and reader matching.
 */
package com.prirotec.android.ui.options

import android.os.Parcel
import android.os.Parcelable

data class UiTrait(
    val id: Long = 0L,
    val name: String = "",
    // Defaults to the third declared trait type
    val type: UiTraitType = UiTraitType.values()[2],
    val isIndependent: Boolean = false,
    val noQuantityLimit: Boolean = false,
    val isOptional: Boolean = false,
    val maxLength: Int = Integer.MAX_VALUE,
    val options: List<UiTraitOption> = emptyList()
) : Parcelable {

    companion object {
        val TRAIT_TYPE_LIST = UiTraitType.LIST
        val TRAIT_TYPE_DATE = UiTraitType.DATE
        val TRAIT_TYPE_TEXT = UiTraitType.TEXT
        val TRAIT_TYPE_EMAIL = UiTraitType.EMAIL
        @JvmField
        val CREATOR = object : Parcelable.Creator<UiTrait> {
            override fun createFromParcel(parcel: Parcel): UiTrait {
                // Fields come back in the order writeToParcel emits them; the type is restored by
                // name, so valueOf throws IllegalArgumentException if the stored name matches no
                // UiTraitType constant.
                return UiTrait(
                    parcel.readLong(),
                    parcel.readString()!!,
                    UiTraitType.valueOf(parcel.readString()!!),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt(),
                    ArrayList<UiTraitOption>().apply {
                        val size = parcel.readInt()
                        // With a count of 0 the range is 0..-1, which is empty, so nothing more is
                        // read.
                        for (i in 0..(size - 1)) {
                            add(UiTraitOption.CREATOR.createFromParcel(parcel))
                        }
                    }
                )
            }

            override fun newArray(size: Int): Array<UiTrait?> {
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
        out.writeString(type.name)
        // Booleans go out as 1 or 0 and are read back as != 0, so any nonzero int decodes as true.
        out.writeInt(if (isIndependent) 1 else 0)
        out.writeInt(if (noQuantityLimit) 1 else 0)
        out.writeInt(if (isOptional) 1 else 0)
        out.writeInt(maxLength)
        out.writeInt(options.size)
        options.forEach { it.writeToParcel(out, flags) }
    }
}
