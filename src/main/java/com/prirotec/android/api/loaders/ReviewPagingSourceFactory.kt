/*
 * Pages a seller's reviews by page number and exposes the server's total result count as a
 * StateFlow. The inner source updates that count on every successful load.
 */
package com.prirotec.android.api.loaders

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.prirotec.android.api.repository.ReviewsRepository
import com.prirotec.android.api.services.dto.DtoSellerReview
import com.prirotec.android.api.services.enums.ReviewFilterType

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class ReviewPagingSourceFactory(
    private val reviewsRepo: ReviewsRepository,
    private val sellerPath: String,
    private val productId: Long?,
    private val filter: ReviewFilterType
) {

    private val _totalCountFlow = MutableStateFlow(0)
    val totalCountFlow = _totalCountFlow.asStateFlow()

    inner class ReviewPagingSource : PagingSource<Int, DtoSellerReview>() {

        // A null key sends refresh back to page 1.
        override fun getRefreshKey(state: PagingState<Int, DtoSellerReview>) =
            null

        override suspend fun load(params: LoadParams<Int>): LoadResult<Int, DtoSellerReview> {
            // Keys are 1-based page numbers, not item offsets; loadSize is passed as the page
            // size.
            val start = params.key ?: 1
            return try {
                val r = reviewsRepo.getSellerReviews(
                    sellerPath, start, params.loadSize, productId, filter,
                    filterByVerifiedPurchase = false
                )
                // The latest successful page overwrites this value, and a failed load leaves it
                // unchanged.
                _totalCountFlow.value = r.totalResults
                LoadResult.Page(
                    data = r.resultSet,
                    prevKey = (start - 1).takeIf { it >= 1 },
                    nextKey = (start + 1).takeIf { it <= r.totalPages },
                )
            } catch (e: Throwable) {
                LoadResult.Error(e)
            }
        }
    }
}
