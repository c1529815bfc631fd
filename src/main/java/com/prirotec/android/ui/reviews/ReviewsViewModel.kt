/*
 * Drives a reviews screen: the current `ReviewsExtra` (seller path, product, deal and filter)
 * lives in the `SavedStateHandle`, and every change to it rebuilds both the paged review list and
 * the metrics stream through `flatMapLatest`. Building the list also publishes its paging-source
 * factory, from which the total review count is read. While pages flow, a background job may ask
 * the repository to refresh stale review stats. The filter dialog state is saved as well, and
 * picking a filter writes a new `ReviewsExtra`, which restarts the whole chain.
 */
package com.prirotec.android.ui.reviews

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.saveable
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import androidx.paging.map
import com.prirotec.android.R
import com.prirotec.android.api.loaders.ReviewPagingSourceFactory
import com.prirotec.android.api.repository.ReviewsRepository
import com.prirotec.android.api.services.dto.DtoReviewMetrics
import com.prirotec.android.api.services.enums.ReviewFilterType
import com.prirotec.android.core.data.enums.SizeRatingType
import com.prirotec.android.core.data.enums.WidthRatingType
import com.prirotec.android.core.menu.ReviewsExtra
import com.prirotec.android.ui.options.OptionsPickRequest2
import com.prirotec.android.ui.options.OptionsPickRequestItem
import com.prirotec.android.ui.options.OptionsPickResult
import com.prirotec.android.ui.reviews.models.MetricsWithProduct
import com.prirotec.android.ui.reviews.models.UiReview
import java.time.Instant
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import timber.log.Timber

class ReviewsViewModel(
    internal val handle: SavedStateHandle,
    private val reviewsRepo: ReviewsRepository,
) : ViewModel() {
    companion object {
        /**
         * Placeholder shown by `metricsFlow` for seller-wide views until `sellerCachedMetrics` is
         * given real data.
         */
        private val EMPTY_METRICS = MetricsWithProduct(metrics = DtoReviewMetrics())

        /**
         * Loads 40 reviews per page and fetches the next page when the user is within 10 items of
         * the loaded end.
         */
        private val DEFAULT_PAGING_CONFIG =
            PagingConfig(
                pageSize = 40,
                prefetchDistance = 10,
                initialLoadSize = 40,
            )
    }

    /**
     * Kept so that new paging emissions start no second stats refresh while one is still running.
     */
    private var metricsJob: Job? = null
    /**
     * Set by `reviewsFlow` each time it builds a pager; `totalCountFlow` switches to the count of
     * the latest factory.
     */
    private val factoryFlow = MutableStateFlow<ReviewPagingSourceFactory?>(null)
    internal val sellerCachedMetrics =
        MutableStateFlow(value = EMPTY_METRICS)

    /**
     * A null value means the dialog is hidden; `saveable` keeps the open dialog across process
     * recreation.
     */
    private val _filterDialogState = handle.saveable("argFilterDialog") { mutableStateOf<OptionsPickRequest2.PickList?>(value = null) }

    val filterDialogState: State<OptionsPickRequest2.PickList?> get() = _filterDialogState

    /**
     * `setFilter` writes a new value under this same key, so each write emits here and restarts
     * the review and metrics flows.
     */
    internal val keyFlow = handle.getStateFlow("argReviewExtra", ReviewsExtra())

    val reviewsFlow =
        keyFlow.flatMapLatest {
            // An empty seller path yields no reviews at all.
            if (it.sellerPath.isNotEmpty()) {
                val productId = it.productId
                val factory = reviewsRepo.getReviewsPagingFactory(it.sellerPath, productId, it.filter)
                factoryFlow.value = factory
                // Each review is mapped to UI form, with missing names, dates and bodies replaced
                // by empty text or the current time. Product name and thumbnail are shown only in
                // seller-wide lists, where `productId` is null. Size ratings are looked up by
                // ordinal, so rating 2 becomes the third `SizeRatingType` entry, and an
                // out-of-range value becomes null.
                Pager(DEFAULT_PAGING_CONFIG) { factory.ReviewPagingSource() }.flow.map { pagingData ->
                    pagingData.map { dtoReview ->
                        UiReview(
                            id = dtoReview.reviewId,
                            userName = dtoReview.customerFirstName ?: "",
                            rating = dtoReview.rating,
                            date = dtoReview.createdDate ?: Instant.now(),
                            body = dtoReview.body ?: "",
                            sellerResponse = dtoReview.sellerResponse,
                            sellerResponseDate = dtoReview.sellerResponseDate,
                            productName = if (it.productId == null) dtoReview.productName else null,
                            productUrl = if (it.productId == null) dtoReview.productThumbnail else null,
                            dealId = dtoReview.dealId,
                            productId = dtoReview.productId,
                            customerRecommends = dtoReview.customerRecommendsProduct,
                            sizeRating = dtoReview.sizeRating?.let { SizeRatingType.values().getOrNull(it.toInt()) },
                            shoeWidthRating = dtoReview.shoeWidthRating?.let { WidthRatingType.values().getOrNull(it.toInt()) },
                        )
                    }
                }
            } else {
                emptyFlow()
            }
        }.onEach {
            // Runs on every `PagingData` emission but starts a refresh only when no refresh job is
            // active and seller, deal and product are all known.
            if (metricsJob?.isActive != true) {
                val extra = keyFlow.value
                val dealId = extra.dealId
                if (extra.sellerPath.isNotEmpty() && dealId != null) {
                    val productId = extra.productId
                    if (productId != null) {
                        metricsJob =
                            viewModelScope.launch {
                                // Prefers the metrics already held by `metricsFlow` and falls back
                                // to the first cached stats from the repository.
                                val metricsCache = metricsFlow.value?.metrics
                                val metrics = metricsCache ?: reviewsRepo.getCacheStats(dealId, productId).firstOrNull()?.metrics
                                // Refresh stats only when the known metrics are at least five minutes old
                                if (metrics != null && Instant.now().minus(5, ChronoUnit.MINUTES) >= metrics.reviewsTimeStamp) {
                                    // For example, stats stamped at 10:00 are refreshed at 10:05
                                    // or later. A failed refresh is only logged, so paging keeps
                                    // working.
                                    runCatching { reviewsRepo.getReviewStats(productId) }
                                        .onFailure { Timber.e(it) }
                                }
                            }
                    }
                }
            }
        }.cachedIn(viewModelScope)

    val metricsFlow: StateFlow<MetricsWithProduct?> = keyFlow.flatMapLatest { extra ->
        val dealId = extra.dealId
        if (extra.sellerPath.isNotEmpty()) {
            val productId = extra.productId

            // Without both a deal and a product there are no per-product stats, so seller-level
            // metrics are shown instead.
            if (dealId == null || productId == null) {
                sellerCachedMetrics
            } else {
                // Cache entries that lack a deal or metrics are skipped rather than clearing the
                // shown metrics.
                reviewsRepo.getCacheStats(dealId, productId)
                    .mapNotNull { deal ->
                        deal?.metrics?.let { metrics -> MetricsWithProduct(metrics, deal.mainImageUrl, deal.title) }
                    }
            }
        } else {
            emptyFlow()
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), initialValue = null)

    /**
     * Reads 0 until the first pager has been built.
     */
    val totalCountFlow: StateFlow<Int> =
        factoryFlow.flatMapLatest { factory -> factory?.totalCountFlow ?: flowOf(0) }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), initialValue = 0)

    /**
     * A null result means the dialog was cancelled. The selected id is the filter ordinal set by
     * `onFilterPick`. The dialog is closed in either case.
     */
    fun onFilterDialogPick(result: OptionsPickResult?) {
        result?.selectedId?.toInt()?.let { typeId -> setFilter(ReviewFilterType.values()[typeId]) }
        _filterDialogState.value = null
    }

    fun onFilterPick() {
        // Option ids are `ReviewFilterType` ordinals, so `onFilterDialogPick` can map the choice
        // back to a filter type.
        _filterDialogState.value =
            OptionsPickRequest2.PickList(
                list = FILTER_OPTIONS.map { OptionsPickRequestItem(id = it.key.ordinal.toLong(), nameResId = it.value) },
                selectedId = keyFlow.value.filter.ordinal.toLong(),
                titleResId = R.string.filter_by,
            )
    }

    /**
     * Keeps seller, product and deal, and replaces only the filter.
     */
    fun setFilter(filterType: ReviewFilterType) {
        with(keyFlow.value) {
            handle["argReviewExtra"] = ReviewsExtra(sellerPath, productId, dealId, filterType)
        }
    }
}
