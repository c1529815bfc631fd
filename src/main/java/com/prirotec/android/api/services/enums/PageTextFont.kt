/*
 * Font families named in page JSON; "fa" maps to AWESOME and "proxima-nova" to PROXIMA.
 */
package com.prirotec.android.api.services.enums

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class PageTextFont {
    @Json(name = "proxima-nova") PROXIMA,
    @Json(name = "miller") MILLER,
    @Json(name = "fa") AWESOME
}
