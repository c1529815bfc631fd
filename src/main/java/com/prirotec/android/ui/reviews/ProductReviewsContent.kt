/*
 * Renders a product's paged reviews in a pull-to-refresh lazy list, with an optional
 * rating-metrics header, an empty-state row, paging status rows and a filter picker dialog. Paging
 * items and load states from ReviewsState decide which rows appear, and user actions go back out
 * through the optional callbacks. A coroutine watches which row keys are visible and sends
 * analytics events when the metrics header or a review row enters view. Review rows get
 * ReviewItemKey keys that carry their list position, which lets the tracker find the matching
 * review in the paging snapshot.
 */
package com.prirotec.android.ui.reviews

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.paging.LoadState
import com.prirotec.android.api.services.enums.ReviewFilterType
import com.prirotec.android.api.services.enums.ReviewType
import com.prirotec.android.core.data.analytics.events.ReviewDistributionImpressionEvent
import com.prirotec.android.core.data.analytics.events.ReviewEvent
import com.prirotec.android.core.modules.AnalyticsClient
import com.prirotec.android.core.ui.common.SwipeRefresh
import com.prirotec.android.core.ui.common.addAppendStateItem
import com.prirotec.android.core.ui.common.addPagingNavigationBarPadding
import com.prirotec.android.core.ui.common.addRefreshErrorItem
import com.prirotec.android.core.ui.common.rememberSwipeRefreshState
import com.prirotec.android.ui.options.OptionPickDialog
import com.prirotec.android.ui.options.OptionsPickResult
import com.prirotec.android.ui.reviews.models.ReviewItemKey
import com.prirotec.android.ui.reviews.models.UiReview
import kotlin.math.max
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import org.koin.androidx.compose.get

/**
 * Every callback is optional; a null callback makes the matching action do nothing. The analytics
 * client comes from Koin when the caller does not pass one.
 */
@Composable
fun ProductReviewsContent(
    state: ReviewsState,
    modifier: Modifier = Modifier,
    listState: LazyListState = rememberLazyListState(),
    onItemClick: ((dealId: Long) -> Unit)? = null,
    onFilterClick: ((ReviewFilterType) -> Unit)? = null,
    onFilterPick: (() -> Unit)? = null,
    onFilterDialogPick: ((result: OptionsPickResult?) -> Unit)? = null,
    client: AnalyticsClient = get(),
) {
    val reviews = state.reviewsPagingItems
    // The refresh indicator shows while the refresh load is Loading, and a pull starts a paging
    // refresh.
    SwipeRefresh(
        state = rememberSwipeRefreshState(
            reviews.loadState.refresh is LoadState.Loading,
            reviews::refresh
        ),
        modifier = modifier.fillMaxSize(),
    ) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
        ) {
            // The header needs metrics and at least one of these: items exist, refresh is not
            // NotLoading, or append reached the end. With zero items, refresh NotLoading and
            // append still open, it stays hidden.
            state.metrics?.takeIf {
                reviews.itemCount != 0
                        || reviews.loadState.refresh !is LoadState.NotLoading
                        || reviews.loadState.append.endOfPaginationReached
            }?.let {
                item(
                    key = "keyReviewMetricsHeader",
                    contentType = "keyReviewMetricsHeader"
                ) {
                    MetricsListItem(
                        it,
                        Modifier.fillMaxWidth(),
                        state.arg.filter,
                        onFilterClick,
                        onFilterPick,
                    )
                }
            }
            addRefreshErrorItem(reviews)
            // Shown only when paging finished with no items, after any refresh error row.
            if (reviews.itemCount == 0 && reviews.loadState.append.endOfPaginationReached) {
                item(key = "keyReviewsEmptyList") {
                    EmptyReviewListItem(state.arg.filter)
                }
            }
            // Loaded rows key on review id plus position. Placeholder rows fall back to a string
            // key, so the tracker ignores them until they load.
            items(
                reviews.itemCount,
                key = {
                    reviews.itemSnapshotList[it]?.let { review ->
                        ReviewItemKey(review.id, it)
                    } ?: "keyReviewListItem$it"
                },
            ) {
                // Rows are clickable only when the review type is not PRODUCT_REVIEW; otherwise
                // onClick is null. The click reports the review's dealId, not the review itself.
                reviews[it]?.let { review ->
                    ReviewListItem(
                        review,
                        onClick = state.arg.reviewType.takeIf { type ->
                            type != ReviewType.PRODUCT_REVIEW
                        }?.let { _ ->
                            { _: UiReview ->
                                onItemClick?.invoke(review.dealId)
                            }
                        }
                    )
                }
            }
            // Appends the load or error row and then bottom padding after the last review.
            addAppendStateItem(reviews)
            addPagingNavigationBarPadding(reviews)
        }
    }
    // The dialog stays shown while the state holds a filterDialog; dismissal is passed on as a
    // null result.
    state.filterDialog?.let {
        OptionPickDialog({ result -> onFilterDialogPick?.invoke(result) }, it)
    }
    // Keyed on listState, so the tracker restarts only when a different list state is passed in.
    LaunchedEffect(listState) {
        snapshotFlow {
            listState.layoutInfo
        }.map {
            it.visibleItemsInfo
        }.map {
            it.map { itemInfo -> itemInfo.key }
        }.distinctUntilChanged { old, new ->
            // Reports impressions for items that became visible; changed lists are never treated as equal.
            if (old == new) {
                return@distinctUntilChanged true
            }
            // The state is read on each comparison, so events use the current arguments, not those
            // captured at launch.
            val arg = state.arg
            (!old
                .contains("keyReviewMetricsHeader") && new
                .contains("keyReviewMetricsHeader"))
                .takeIf { it }
                ?.let { state.metrics }?.let {
                    // Sent only when the header key was absent before and present now, and metrics
                    // exist.
                    client.onEvent(
                        ReviewDistributionImpressionEvent(
                            arg.dealId,
                            arg.sellerPath.toLongOrNull(),
                            arg.section,
                            arg.section,
                            it.metrics,
                        )
                    )
                }
            // Only keys that are new to the visible set count. With old positions 0–3 and new
            // positions 2–5, events go out for positions 4 and 5.
            val oldKeys = old.filterIsInstance<ReviewItemKey>().toSet()
            val newKeys = new.filterIsInstance<ReviewItemKey>()
            // Uses the larger of loaded count and reported total: 20 loaded with total 57 gives
            // 57.
            val total = max(reviews.itemCount, state.total.toInt())
            (newKeys - oldKeys).forEach {
                reviews.itemSnapshotList[it.position]?.let { review ->
                    client.onEvent(
                        ReviewEvent(
                            section = arg.section,
                            subsection = when (arg.reviewType) {
                                // Product-review lists and other review lists are reported under
                                // different subsections.
                                ReviewType.PRODUCT_REVIEW -> "deal-detail-reviews"
                                else -> "reviews"
                            },
                            position = it.position,
                            count = total,
                            reviewId = it.id,
                            dealId = review.dealId,
                            sellerId = arg.sellerPath.toLongOrNull(),
                            productId = review.productId,
                            rating = review.rating,
                        )
                    )
                }
            }
            // The flow exists only to run these side effects, so collect needs no body.
            false
        }.collect()
    }
}
