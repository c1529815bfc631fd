/*
 * Declares review access for deals: a stored deal with its metrics as a flow, a metrics refresh, a
 * paging factory for seller reviews, and a filtered fetch of one review page.
 */
package com.prirotec.android.api.repository

import com.prirotec.android.api.database.deals.Deal
import com.prirotec.android.api.database.deals.DealReviewMetrics
import com.prirotec.android.api.loaders.ReviewPagingSourceFactory
import com.prirotec.android.api.services.dto.DtoSellerReviews
import com.prirotec.android.api.services.enums.ReviewFilterType
import kotlinx.coroutines.flow.Flow

interface ReviewsRepository {
    /**
     * dealId selects the deal and id selects the review metrics; the two are passed separately.
     */
    fun getCacheStats(dealId: Long, id: Long): Flow<Deal?>
    suspend fun getReviewStats(dealId: Long): DealReviewMetrics?
    fun getReviewsPagingFactory(
        sellerPath: String,
        sellerId: Long?,
        filter: ReviewFilterType,
    ): ReviewPagingSourceFactory
    suspend fun getSellerReviews(
        sellerPath: String,
        requestedPage: Int,
        pageSize: Int,
        sellerId: Long?,
        filterType: ReviewFilterType,
        filterByVerifiedPurchase: Boolean
    ): DtoSellerReviews
}
