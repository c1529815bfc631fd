/*
 * Text alignment from JSON; CENTER is read from "centered", while LEFT and RIGHT match their
 * lowercase names.
 */
package com.prirotec.android.api.services.enums

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class PageTextAlignment {
    @Json(name = "left") LEFT,
    @Json(name = "centered") CENTER,
    @Json(name = "right") RIGHT
}
