/*
 * Carries a name with suggested and entered addresses across Parcelable boundaries and renders
 * either address as multi-line text. writeToParcel and CREATOR must keep one field order: name,
 * suggested, entered. Both text properties recompute through computeString on each read.
 */
package com.prirotec.android.core.cart.address.add

import android.os.Parcel
import android.os.Parcelable

import com.prirotec.android.api.services.dto.DtoValidateAddress

data class ValidateRequest(@JvmField val name: String, @JvmField val suggested: DtoValidateAddress, @JvmField val entered: DtoValidateAddress) : Parcelable {
    val addressEntered: String
        get() = computeString(entered)

    val addressSuggested: String
        get() = computeString(suggested)

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeSerializable(suggested)
        out.writeSerializable(entered)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ValidateRequest> {
            // Reads in write order; a null name fails on !! and a missing address fails the cast.
            override fun createFromParcel(parcel: Parcel) = ValidateRequest(
                parcel.readString()!!,
                parcel.readSerializable() as DtoValidateAddress,
                parcel.readSerializable() as DtoValidateAddress
            )

            override fun newArray(size: Int) = arrayOfNulls<ValidateRequest>(size)
        }

        /**
         * A newline is added only after existing text, so no line starts empty. For example,
         * street "1 Main", no extended line, "City", "UT" and "12345" give "1 Main\nCity, UT
         * 12345".
         */
        fun computeString(address: DtoValidateAddress) = buildString {
            append(address.streetAddress ?: "")
            val extendedAddress = address.extendedAddress
            if (extendedAddress != null) {
                if (isNotEmpty()) append('\n')
                append(extendedAddress)
            }
            if (isNotEmpty()) append('\n')
            append(address.locality + ", " + address.region + " " + address.postalCode)
        }
    }
}
