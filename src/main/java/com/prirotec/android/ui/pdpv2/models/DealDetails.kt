/*
 * Builds the screen's deal details from a possibly null Deal plus loading and error flags. Review
 * metrics become whole-number percentages.
 */
package com.prirotec.android.ui.pdpv2.models

import com.prirotec.android.api.database.deals.Deal
import com.prirotec.android.ui.pdpv2.models.DealUiData.Companion.fromDeal
import com.prirotec.android.core.utils.ext.wouldRecommendPercent

data class DealDetails(
    val isLoading: Boolean = false,
    val data: DealUiData? = null,
    val metrics: DealDetailsUiMetrics? = null,
    val error: Throwable? = null
) {
    companion object {
        fun fromDeal(deal: Deal?, isLoading: Boolean, error: Throwable?): DealDetails {
            val data = deal.fromDeal()
            // metrics is null when the deal or its metrics are null.
            val metrics = deal?.metrics?.let { metrics ->
                val sizeRecommendation = metrics.internalSizeRatingCounts
                    ?.takeIf { it.sizeRatingTotalCount != null }
                    ?.takeIf { (it.totalCount ?: 0) > 0 }
                    ?.let { sizeRatings ->
                        ((sizeRatings.normalCount ?: 0).toFloat() /
                                sizeRatings.totalCount!! * 100).toInt()
                    }

                // Each percent is normalCount / totalCount * 100, truncated: 7 of 9 gives 77. A
                // null normalCount counts as 0. It is computed only when the specific total is
                // non-null and totalCount is above 0, which avoids division by zero. Otherwise it
                // is null.
                val shoeWidthMetric = metrics.internalShoeWidthRatingCounts
                    ?.takeIf { it.shoeWidthRatingTotalCount != null }
                    ?.takeIf { (it.totalCount ?: 0) > 0 }
                    ?.let { shoeWidth ->
                        ((shoeWidth.normalCount ?: 0).toFloat() /
                                shoeWidth.totalCount!! * 100).toInt()
                    }
                // A missing average rating shows as 0.
                DealDetailsUiMetrics(
                    avgRating = metrics.reviewsAverageRating ?: 0f,
                    totalReviews = metrics.reviewsTotalCount,
                    recommendPercent = metrics.wouldRecommendPercent,
                    sizePercent = sizeRecommendation,
                    shoePercent = shoeWidthMetric
                )
            }
            return DealDetails(
                isLoading = isLoading,
                data = data,
                metrics = metrics,
                error = error
            )
        }
    }
}
