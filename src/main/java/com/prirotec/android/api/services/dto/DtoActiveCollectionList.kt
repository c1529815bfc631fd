/*
 * Holds an explore section of active collections and flattens it to and from an Android Parcel.
 * writeToParcel and Creator.createFromParcel must handle the fields in the same order, because a
 * Parcel carries no field names. Each nested collection is handed to DtoActiveCollection's own
 * parcel methods.
 */
package com.prirotec.android.api.services.dto

import android.os.Parcel
import android.os.Parcelable
import com.prirotec.android.api.services.interfaces.ExploreData
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DtoActiveCollectionList(
    val title: String?,
    val description: String?,
    val viewAllText: String?,
    val countToDisplay: Int = 1,
    override val subsectionCode: String,
    val collections: List<DtoActiveCollection>?
) : ExploreData, Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(description)
        out.writeString(viewAllText)
        out.writeInt(countToDisplay)
        out.writeString(subsectionCode)
        // A leading int flag tells null (0) apart from a list (1). An empty list writes 1 and then
        // size 0, and it reads back as an empty list, not null.
        if (collections == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(collections.size)
            collections.forEach { it.writeToParcel(out, flags) }
        }
    }

    class Creator : Parcelable.Creator<DtoActiveCollectionList> {
        override fun createFromParcel(parcel: Parcel): DtoActiveCollectionList {
            val title = parcel.readString()
            val description = parcel.readString()
            val viewAllText = parcel.readString()
            val countToDisplay = parcel.readInt()
            // Non-null because writeToParcel always writes the non-null subsectionCode at this
            // position.
            val subsectionCode = parcel.readString()!!
            val collections: ArrayList<DtoActiveCollection>? =
                if (parcel.readInt() == 0) {
                    null
                } else {
                    val collectionsSize = parcel.readInt()
                    ArrayList<DtoActiveCollection>(collectionsSize).apply {
                        repeat(collectionsSize) {
                            add(DtoActiveCollection.CREATOR.createFromParcel(parcel))
                        }
                    }
                }

            return DtoActiveCollectionList(
                title = title,
                description = description,
                viewAllText = viewAllText,
                countToDisplay = countToDisplay,
                subsectionCode = subsectionCode,
                collections = collections
            )
        }

        override fun newArray(size: Int): Array<DtoActiveCollectionList?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Android looks up the creator
         * of a Parcelable.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<DtoActiveCollectionList> = Creator()
    }
}
