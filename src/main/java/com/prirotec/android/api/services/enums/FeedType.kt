/*
 * Feed category read from JSON as Retail, Navigation or Other; the empty companion lets extensions
 * target FeedType.Companion.
 */
package com.prirotec.android.api.services.enums

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class FeedType {
    @Json(name = "Retail") Retail,
    @Json(name = "Navigation") Navigation,
    @Json(name = "Other") Other;

    companion object
}
