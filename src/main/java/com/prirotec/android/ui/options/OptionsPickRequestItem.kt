/*
 * One option in a picker list, written to a Parcel field by field and rebuilt by CREATOR in the
 * same order: id, name, nameResId, quantity, availableOther.
 */
package com.prirotec.android.ui.options

import android.os.Parcel
import android.os.Parcelable

data class OptionsPickRequestItem(
    val name: String = "",
    val nameResId: Int = 0,
    val quantity: Int = Int.MAX_VALUE,
    val id: Long = 0L,
    val availableOther: Boolean = true,
) : Parcelable {
    // parcelable boilerplate without generating with parcelize
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeInt(nameResId)
        parcel.writeInt(quantity)
        // The Boolean is stored as 1 or 0, and the reader treats any non-zero int as true.
        parcel.writeInt(if (availableOther) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<OptionsPickRequestItem> {
        override fun createFromParcel(parcel: Parcel): OptionsPickRequestItem {
            // Kotlin evaluates named arguments in the order they are written here, so this order,
            // with id first, must match the write order rather than the constructor order.
            return OptionsPickRequestItem(
                id = parcel.readLong(),
                name = parcel.readString()!!,
                nameResId = parcel.readInt(),
                quantity = parcel.readInt(),
                availableOther = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<OptionsPickRequestItem?> {
            return kotlin.arrayOfNulls(size)
        }
    }
}
