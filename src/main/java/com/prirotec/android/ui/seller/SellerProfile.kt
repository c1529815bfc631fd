/*
 * Holds seller details built from a DtoSellerInfo and made Parcelable by hand. writeToParcel and
 * CREATOR.createFromParcel must handle the eleven fields in the same order with matching types.
 * The four non-null strings are read back with !!. The Instant and DtoReviewMetrics fields travel
 * as Serializable objects.
 */
package com.prirotec.android.ui.seller

import android.os.Parcel
import android.os.Parcelable
import com.prirotec.android.api.services.dto.DtoReviewMetrics
import com.prirotec.android.api.services.dto.DtoSellerInfo
import java.time.Instant

data class SellerProfile(
    val path: String = "",
    val name: String = "",
    val owners: String = "",
    val desc: String = "",
    val location: String? = null,
    val since: Instant? = null,
    val profileImageUrl: String? = null,
    val aboutImageUrl: String? = null,
    val relativeProfileUrl: String? = null,
    val sellerId: Long? = null,
    val metrics: DtoReviewMetrics? = null
) : Parcelable {

    /**
     * Maps the DTO, using the string form of sellerId as path and substituting empty strings when
     * owners or description are missing.
     */
    constructor(info: DtoSellerInfo) : this(
        path = info.sellerId.toString(),
        name = info.companyName,
        owners = info.owners ?: "",
        desc = info.description ?: "",
        location = info.location,
        since = info.dateSellerCreated,
        profileImageUrl = info.profileImageUrl,
        aboutImageUrl = info.aboutImageUrl,
        relativeProfileUrl = info.relativeProfileUrl,
        sellerId = info.sellerId,
        metrics = info.metrics
    )

    override fun describeContents(): Int = 0

    /**
     * The write order is the parcel format. Reordering or inserting a write without the same
     * change in createFromParcel misaligns every later read.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(path)
        out.writeString(name)
        out.writeString(owners)
        out.writeString(desc)
        out.writeString(location)
        out.writeSerializable(since)
        out.writeString(profileImageUrl)
        out.writeString(aboutImageUrl)
        out.writeString(relativeProfileUrl)
        // A 0/1 flag marks whether a Long follows, because a Parcel has no nullable long. For
        // example, sellerId 42 is written as 1 then 42, and null is written as 0 alone.
        if (sellerId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(sellerId)
        }
        out.writeSerializable(metrics)
    }

    companion object CREATOR : Parcelable.Creator<SellerProfile> {
        override fun createFromParcel(parcel: Parcel): SellerProfile {
            // Arguments are positional and must mirror writeToParcel. The first four strings were
            // written non-null, so !! holds for parcels written by this class.
            return SellerProfile(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readSerializable() as Instant?,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0)
                    null
                else
                    parcel.readLong(),
                parcel.readSerializable() as DtoReviewMetrics?
            )
        }

        override fun newArray(size: Int): Array<SellerProfile?> = arrayOfNulls(size)
    }
}
