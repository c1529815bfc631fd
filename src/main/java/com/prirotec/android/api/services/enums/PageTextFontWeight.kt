/*
 * Font weights read from lowercase JSON, from light to bold. ROMAN, SOLID and BRANDS sit in the
 * same list as further style names.
 */
package com.prirotec.android.api.services.enums

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class PageTextFontWeight {
    @Json(name = "light") LIGHT,
    @Json(name = "medium") MEDIUM,
    @Json(name = "regular") REGULAR,
    @Json(name = "semibold") SEMI_BOLD,
    @Json(name = "bold") BOLD,
    @Json(name = "roman") ROMAN,
    @Json(name = "solid") SOLID,
    @Json(name = "brands") BRANDS
}
