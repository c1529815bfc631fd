/*
 * Carries one image's URL, description and device class. A generated Moshi adapter serializes it
 * to JSON, and the code below writes it to an Android Parcel by hand. writeToParcel and
 * Creator.createFromParcel must handle the fields in the same order.
 */
package com.prirotec.android.api.services.dto

import android.os.Parcel
import android.os.Parcelable
import com.prirotec.android.api.services.enums.MobileImageDeviceClass
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DtoMobileImage(
    val url: String?,
    val description: String?,
    val deviceClass: MobileImageDeviceClass?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(url)
        out.writeString(description)
        // A 0/1 presence flag is written before the enum name so that a null device class can be
        // read back.
        if (deviceClass == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(deviceClass.name)
        }
    }

    class Creator : Parcelable.Creator<DtoMobileImage> {
        override fun createFromParcel(source: Parcel): DtoMobileImage {
            return DtoMobileImage(
                url = source.readString(),
                description = source.readString(),
                deviceClass = if (source.readInt() == 0) {
                    null
                } else {
                    // valueOf throws if the stored name no longer matches a constant.
                    MobileImageDeviceClass.valueOf(source.readString()!!)
                }
            )
        }

        override fun newArray(size: Int): Array<DtoMobileImage?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DtoMobileImage> = Creator()
    }
}
