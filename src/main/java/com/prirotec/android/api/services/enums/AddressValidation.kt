/*
 * Maps address validation strings in JSON, such as "NotValidated", to enum constants through
 * Moshi's @Json names.
 */
package com.prirotec.android.api.services.enums

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class AddressValidation {
    @Json(name = "NotValidated") NOT_VALIDATED,
    @Json(name = "Valid") VALID,
    @Json(name = "ValidationIgnored") VALIDATION_IGNORED
}
