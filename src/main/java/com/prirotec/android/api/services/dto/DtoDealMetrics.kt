/*
 * Holds rating metrics parsed by Moshi: a nullable average rating plus total and per-star review
 * counts, all defaulting to zero.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DtoDealMetrics(
    val averageRating: Float? = 0f,
    val totalReviewsCount: Int = 0,
    val oneStarReviewsCount: Int = 0,
    val twoStarReviewsCount: Int = 0,
    val threeStarReviewsCount: Int = 0,
    val fourStarReviewsCount: Int = 0,
    val fiveStarReviewsCount: Int = 0
)
