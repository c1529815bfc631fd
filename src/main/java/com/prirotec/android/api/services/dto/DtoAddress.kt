/*
 * Holds a postal address that can be passed as Parcelable or Serializable and mapped to JSON by
 * Moshi. A secondary constructor converts a DtoLegacyAddress, and shipToName builds a display name
 * from the name fields.
 */
package com.prirotec.android.api.services.dto

import android.os.Parcelable
import com.prirotec.android.api.services.adapters.IntSafe
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize
import java.io.Serializable

@Parcelize
@JsonClass(generateAdapter = true)
data class DtoAddress(
    @IntSafe
    val id: Int = 0,
    val firstName: String? = null,
    val lastName: String? = null,
    val streetAddress: String? = null,
    val extendedAddress: String? = null,
    val region: String? = null,
    val locality: String? = null,
    val postalCode: String? = null,
    val countryCodeAlpha2: String? = null,
    val isDefault: Boolean? = null
) : Serializable, Parcelable {

    /**
     * Maps address1 and address2 to street and extended address, state to region and city to
     * locality; a null legacy id becomes 0, and country code and default flag stay null.
     */
    constructor(address: DtoLegacyAddress) : this(
        address.id ?: 0,
        address.firstName,
        address.lastName,
        address.address1,
        address.address2,
        address.state,
        address.city,
        address.postalCode,
        countryCodeAlpha2 = null,
        isDefault = null
    )

    /**
     * Computed on each read, so there is no field to lose in Java serialization.
     */
    val shipToName: String
        get() = buildString {
            if (!firstName.isNullOrEmpty()) {
                append(firstName)
            }
            if (!lastName.isNullOrEmpty()) {
                // A space is added only if a first name was appended: firstName null with lastName
                // "B" gives "B", and both empty gives "".
                if (isNotEmpty()) {
                    append(" ")
                }
                append(lastName)
            }
        }
}
