/*
 * Holds an address check result: a validity flag and the validated address.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DtoAddressValidation(
    val isValid: Boolean,
    val validatedAddress : DtoValidateAddress
)
