/*
 * Address with snake_case JSON names mapped through @Json. Every field but country is nullable,
 * and country falls back to US when the name is absent from the JSON.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DtoKlarnaAddress(
    @Json(name = "given_name") val givenName: String?,
    @Json(name = "family_name") val familyName: String?,
    val email: String?,
    val title: String?,
    @Json(name = "street_address") val streetAddress: String?,
    @Json(name = "street_address2") val streetAddress2: String?,
    @Json(name = "postal_code") val postalCode: String?,
    val city: String?,
    val region: String?,
    val phone: String?,
    val country: String = "US"
)
