/*
 * Review sections for tracker events, written to JSON as deal-detail or seller.
 */
package com.prirotec.android.core.data.tracker.events.enums

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class ReviewSectionType {
    @Json(name = "deal-detail")
    DEAL_DETAIL,
    @Json(name = "seller")
    SELLER
}
