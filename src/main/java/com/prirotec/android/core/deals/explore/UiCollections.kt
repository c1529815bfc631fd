/*
 * Turns a collection-list response into a parcelable UI model so it can pass between Android
 * components. A missing item title becomes an empty string and a missing list becomes an empty
 * one.
 */
package com.prirotec.android.core.deals.explore

import android.os.Parcel
import android.os.Parcelable

import com.prirotec.android.api.services.dto.DtoActiveCollectionList

data class UiCollections(val title: String?, val description: String?, val list: List<UiCollection>) : Parcelable {

    constructor() : this(null, null, emptyList())

    constructor(dto: DtoActiveCollectionList): this(
        dto.title,
        dto.description,
        dto.collections?.map {
            UiCollection(it.title ?: "", it.image?.url, it.actionKey, it.action)
        } ?: emptyList()
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The count is written before the items so createFromParcel knows how many UiCollection
     * entries to read back. The write order here must match the read order in CREATOR.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(description)
        dest.writeInt(list.size)
        list.forEach { it.writeToParcel(dest, flags) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UiCollections> = object : Parcelable.Creator<UiCollections> {
            // A count of 0 gives the empty range 1..0, so no items are read. A count of 3 reads
            // exactly three.
            override fun createFromParcel(parcel: Parcel) = UiCollections(
                parcel.readString(), parcel.readString(), (1..parcel.readInt())
                    .map { UiCollection.CREATOR.createFromParcel(parcel) }
            )

            override fun newArray(size: Int): Array<UiCollections?> = arrayOfNulls(size)
        }
    }
}
