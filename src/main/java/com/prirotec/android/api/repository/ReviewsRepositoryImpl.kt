/*
 * Serves deal reviews from live catalogAPI calls and from metrics stored through dealDao.
 * getReviewStats fetches metrics and stores them. getCacheStats joins the stored deal with the
 * stored metrics. getReviewsPagingFactory hands this repository and the seller filters to a
 * ReviewPagingSourceFactory, while getSellerReviews forwards one page request to catalogAPI.
 */
package com.prirotec.android.api.repository

import com.prirotec.android.api.coroutine.CoroutineContextProvider
import com.prirotec.android.api.database.DealDao
import com.prirotec.android.api.database.deals.Deal
import com.prirotec.android.api.database.deals.DealReviewMetrics
import com.prirotec.android.api.loaders.ReviewPagingSourceFactory
import com.prirotec.android.api.services.CatalogAPI
import com.prirotec.android.api.services.dto.DtoSellerReviews
import com.prirotec.android.api.services.enums.ReviewFilterType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.withContext

class ReviewsRepositoryImpl(
    private val catalogAPI: CatalogAPI,
    private val dealDao: DealDao,
    private val cc: CoroutineContextProvider
): ReviewsRepository {
    override fun getCacheStats(dealId: Long, id: Long): Flow<Deal?> {
        return dealDao.findDealById(dealId)
            .combine(dealDao.findReviewMetrics(id)) { deal, metric ->
                deal?.apply {
                    // The metrics are attached by mutating the deal object that the dao emitted.
                    this.metrics = metric
                }
                // With no metrics row yet, the result is null even when the deal exists.
                return@combine if (metric == null) {
                    null
                } else {
                    deal
                }
            }
    }

    override suspend fun getReviewStats(dealId: Long): DealReviewMetrics? {
        val data = DealReviewMetrics(dealId, catalogAPI.getReviewStats(dealId).metrics)
        // The insert runs on cc.commonPool and finishes before the same object is returned.
        withContext(cc.commonPool) { dealDao.insert(data) }
        return data
    }

    override fun getReviewsPagingFactory(
        sellerPath: String,
        sellerId: Long?,
        filter: ReviewFilterType,
    ): ReviewPagingSourceFactory {
        return ReviewPagingSourceFactory(
            reviewsRepo = this,
            sellerPath = sellerPath,
            productId = sellerId,
            filter = filter
        )
    }

    override suspend fun getSellerReviews(
        sellerPath: String,
        requestedPage: Int,
        pageSize: Int,
        sellerId: Long?,
        filterType: ReviewFilterType,
        filterByVerifiedPurchase: Boolean
    ): DtoSellerReviews {
        // filterByVerifiedPurchase is sent as onlyWithBody, and sellerId is sent as productId.
        return catalogAPI.getSellerReviews(
            sellerPath = sellerPath,
            page = requestedPage,
            take = pageSize,
            productId = sellerId,
            filterType = filterType,
            onlyWithBody = filterByVerifiedPurchase
        )
    }
}
