/*
 * Repeat frequency for a message; the @Json names keep the JSON strings fixed even if a constant
 * is renamed.
 */
package com.prirotec.android.api.services.enums

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class DtoMessageFrequency {
    @Json(name = "Once") Once,
    @Json(name = "Daily") Daily,
    @Json(name = "Weekly") Weekly,
    @Json(name = "Monthly") Monthly,
    @Json(name = "Session") Session
}
