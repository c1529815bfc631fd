/*
 * Which device size an image targets, matching JSON "Any", "Small" or "Large".
 */
package com.prirotec.android.api.services.enums

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class MobileImageDeviceClass {
    @Json(name = "Any") ANY,
    @Json(name = "Small") SMALL,
    @Json(name = "Large") LARGE
}
