/*
 * Pairs review metrics with an optional product image and name, and builds two UiSizeRatings once
 * at construction.
 */
package com.prirotec.android.ui.reviews.models

import com.prirotec.android.api.database.deals.DealReviewMetrics
import com.prirotec.android.api.services.dto.DtoReviewMetrics

data class MetricsWithProduct(
    val metrics: DealReviewMetrics,
    val imageUrl: String?,
    val name: String?
) {
    // Rating counts are only used when a total count is present
    val sizeRatings = UiSizeRatings(metrics.internalSizeRatingCounts.takeIf { it?.sizeRatingTotalCount != null })
    /**
     * A group lacking its total count yields UiSizeRatings(null), whose counts all read 0.
     */
    val shoeRatings = UiSizeRatings(metrics.internalShoeWidthRatingCounts.takeIf { it?.shoeWidthRatingTotalCount != null })

    /**
     * Builds from a DTO alone, leaving imageUrl and name null.
     */
    constructor(metrics: DtoReviewMetrics): this(DealReviewMetrics(0L, metrics), null, null)
}
