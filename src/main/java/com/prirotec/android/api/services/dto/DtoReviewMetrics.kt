/*
 * Holds review statistics: average rating, total and per-star counts, and optional size, width and
 * recommendation breakdowns.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Absent keys take the defaults, so a missing averageRating reads as 0f, but an explicit null
 * stays null.
 */
@JsonClass(generateAdapter = true)
data class DtoReviewMetrics(
        val averageRating: Float? = 0f,
        val reviewsTotalCount: Int = 0,
        val reviewsOneStarCount: Int = 0,
        val reviewsTwoStarCount: Int = 0,
        val reviewsThreeStarCount: Int = 0,
        val reviewsFourStarCount: Int = 0,
        val reviewsFiveStarCount: Int = 0,
        val sizeRatingCounts: DtoSizeRatings? = null,
        val shoeWidthRatingCounts: DtoWidthRatings? = null,
        val customerRecommendsCounts: DtoRecommendCounts? = null
): Serializable
