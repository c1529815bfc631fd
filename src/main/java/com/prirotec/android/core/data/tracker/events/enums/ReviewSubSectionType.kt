/*
 * Finer review placements for tracker events; Moshi uses the hyphenated @Json names, so
 * DEAL_DETAIL_REVIEWS is written as deal-detail-reviews.
 */
package com.prirotec.android.core.data.tracker.events.enums

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class ReviewSubSectionType {
    @Json(name = "deal-reviews")
    DEAL_REVIEWS,
    @Json(name = "reviews-near-title")
    REVIEWS_NEAR_TITLE,
    @Json(name = "reviews-below-photo")
    REVIEWS_BELOW_PHOTO,
    @Json(name = "reviews-review-list")
    REVIEWS_REVIEW_LIST,
    @Json(name = "deal-detail-reviews")
    DEAL_DETAIL_REVIEWS
}
