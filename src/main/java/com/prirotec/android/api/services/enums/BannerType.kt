/*
 * Banner size as read from JSON, where it appears as "Small" or "Large".
 */
package com.prirotec.android.api.services.enums

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class BannerType {
    @Json(name = "Small") SMALL,
    @Json(name = "Large") LARGE
}
