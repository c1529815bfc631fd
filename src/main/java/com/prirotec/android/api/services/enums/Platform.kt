package com.prirotec.android.api.services.enums

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Platform the ads are requested for.
 */
@JsonClass(generateAdapter = false)
enum class Platform {
    /**
     * Serialized as "Android" instead of the constant's own name.
     */
    @Json(name = "Android") ANDROID
}
