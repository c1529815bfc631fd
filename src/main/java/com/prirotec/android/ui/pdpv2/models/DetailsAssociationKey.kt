/*
 * Parcelable key built from a group code, index, size and group position, with its own hash and a
 * hand-written parcel format. Values written by write are read back by create in the same field
 * order.
 */
package com.prirotec.android.ui.pdpv2.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize

@Parcelize
data class DetailsAssociationKey(
    val groupCode: String,
    val index: Int,
    val size: Int,
    val groupPosition: Int,
) : Parcelable {

    /**
     * Folds the four fields together with the multiplier 31. Equality is still the data-class
     * equals over these same fields, so equal keys always get equal hashes.
     */
    override fun hashCode(): Int =
        ((index * 31 + size) * 31 + groupCode.hashCode()) * 31 + groupPosition

    override fun toString(): String =
        "DetailsAssociationKey(index=$index, size=$size, groupCode=$groupCode, groupPosition=$groupPosition)"

    // Parcel layout puts index and size ahead of groupCode.
    companion object : Parceler<DetailsAssociationKey> {
        override fun DetailsAssociationKey.write(parcel: Parcel, flags: Int) {
            parcel.writeInt(index)
            parcel.writeInt(size)
            parcel.writeString(groupCode)
            parcel.writeInt(groupPosition)
        }

        /**
         * Reads fields in exactly the order write emits them. Reordering either side alone would
         * shift every value. The !! throws if the parcel held a null string.
         */
        override fun create(parcel: Parcel): DetailsAssociationKey {
            val index = parcel.readInt()
            val size = parcel.readInt()
            val groupCode = parcel.readString()
            val groupPosition = parcel.readInt()
            return DetailsAssociationKey(groupCode!!, index, size, groupPosition)
        }
    }
}
