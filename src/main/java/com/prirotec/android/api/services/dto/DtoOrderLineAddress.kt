/*
 * Holds an address and contact details whose fields may all be null, except country, which
 * defaults to "US".
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DtoOrderLineAddress(
    val givenName: String?,
    val familyName: String?,
    val email: String?,
    val streetAddress: String?,
    val postalCode: String?,
    val city: String?,
    val region: String?,
    val phone: String?,
    val country: String = "US",
)
