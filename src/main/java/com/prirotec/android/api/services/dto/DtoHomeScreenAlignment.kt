/*
 * Home screen alignment values, mapped by Moshi's built-in enum adapter from the JSON strings
 * Left, Center and Right.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class DtoHomeScreenAlignment {
    @Json(name = "Left")
    LEFT,
    @Json(name = "Center")
    CENTER,
    @Json(name = "Right")
    RIGHT
}
