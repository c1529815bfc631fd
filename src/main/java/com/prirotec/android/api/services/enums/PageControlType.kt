/*
 * Element kinds in a page layout, read from lowercase JSON names. They mix content controls such
 * as image, text and video with layout ones such as row and column.
 */
package com.prirotec.android.api.services.enums

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class PageControlType {
    @Json(name = "image") IMAGE,
    @Json(name = "text") TEXT,
    @Json(name = "video") VIDEO,
    @Json(name = "button") BUTTON,
    @Json(name = "row") ROW,
    @Json(name = "column") COLUMN,
    @Json(name = "space") SPACE,
    @Json(name = "container") CONTAINER,
    @Json(name = "html") HTML
}
