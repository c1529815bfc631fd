/*
 * A navigable collection entry that Moshi reads from JSON and that Android components pass around
 * as a Parcelable. writeToParcel and Creator.createFromParcel are a pair that must handle the same
 * fields in the same order. Each nullable image is preceded by an int presence flag. The static
 * CREATOR field is how the platform finds the Creator.
 */
package com.prirotec.android.api.services.dto

import android.os.Parcel
import android.os.Parcelable

import com.prirotec.android.api.services.interfaces.NavItem
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DtoActiveCollection(
    val active: Boolean,
    val ordinal: Int,
    val callToActionText: String?,
    val action: String?,
    val actionKey: String?,
    val title: String?,
    val subTitle: String?,
    val image: DtoMobileImage?,
    val squareImage: DtoMobileImage? = image,
) : Parcelable, NavItem {

    /**
     * The navigation code is the actionKey.
     */
    override val navCode: String?
        get() = actionKey

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The Boolean is stored as the int 1 or 0, and createFromParcel treats any non-zero value
        // as true.
        out.writeInt(if (active) 1 else 0)
        out.writeInt(ordinal)
        out.writeString(callToActionText)
        out.writeString(action)
        out.writeString(actionKey)
        out.writeString(title)
        out.writeString(subTitle)
        // A flag of 0 means no image follows, and 1 means the image's own parcel data follows;
        // createFromParcel reads this flag before deciding whether to read an image.
        if (image == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            image.writeToParcel(out, flags)
        }

        if (squareImage == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            squareImage.writeToParcel(out, flags)
        }
    }

    class Creator: Parcelable.Creator<DtoActiveCollection> {

        /**
         * Reads fields in the order they were written. squareImage is passed explicitly, so a null
         * square image stays null instead of falling back to image.
         */
        override fun createFromParcel(parcel: Parcel): DtoActiveCollection {
            return DtoActiveCollection(
                active = parcel.readInt() != 0,
                ordinal = parcel.readInt(),
                callToActionText = parcel.readString(),
                action = parcel.readString(),
                actionKey = parcel.readString(),
                title = parcel.readString(),
                subTitle = parcel.readString(),
                image = if (parcel.readInt() == 0) null else DtoMobileImage.CREATOR.createFromParcel(parcel),
                squareImage = if (parcel.readInt() == 0) null else DtoMobileImage.CREATOR.createFromParcel(parcel),
            )
        }

        override fun newArray(size: Int): Array<DtoActiveCollection?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DtoActiveCollection> = Creator()
    }

}
