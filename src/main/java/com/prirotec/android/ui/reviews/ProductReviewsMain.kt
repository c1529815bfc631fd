/*
 * Builds the product reviews screen in Compose. The view-model overload collects the view model's
 * flows into a ReviewsState and passes its methods on as callbacks to the stateless overload. It
 * also hooks a lifecycle observer that sends an analytics view event. The stateless overload
 * derives the title from the total review count and places the content and a filter action inside
 * a scrolling app bar.
 */
package com.prirotec.android.ui.reviews

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.List
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.compose.collectAsLazyPagingItems
import com.prirotec.android.R
import com.prirotec.android.api.services.enums.ReviewFilterType
import com.prirotec.android.core.data.analytics.events.ViewEvent
import com.prirotec.android.core.menu.NavigationHandler
import com.prirotec.android.core.modules.AnalyticsClient
import com.prirotec.android.core.ui.common.ScrollAppBarFragment
import com.prirotec.android.ui.options.OptionsPickResult
import org.koin.androidx.compose.get

@Composable
fun ProductReviewsMain(viewModel: ReviewsViewModel, modifier: Modifier = Modifier, handler: NavigationHandler = get()) {
    // The flows are collected during composition, so this screen recomposes whenever any of them
    // emits.
    val reviewsState = getReviewsState(viewModel)
    ProductReviewsMain(
        state = reviewsState,
        modifier = modifier,
        backClick = handler.backClick,
        onFilterClick = viewModel::setFilter,
        onFilterPick = viewModel::onFilterPick,
        onFilterDialogPick = viewModel::onFilterDialogPick
    )

    // Reports a view event each time the screen is started; skipped in previews.
    if(!LocalInspectionMode.current) {
        // The client is only resolved outside inspection mode.
        val client: AnalyticsClient = get()
        val currentLifecycleOwner by rememberUpdatedState(LocalLifecycleOwner.current)
        // Keying on the lifecycle owner means a new owner disposes the old observer and registers
        // one on the new lifecycle.
        DisposableEffect(currentLifecycleOwner, Unit) {
            val lifecycle = currentLifecycleOwner.lifecycle
            val observer: LifecycleEventObserver = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_START) {
                    // The lambda captures the reviewsState from the composition that created the
                    // effect, not from later recompositions.
                    val view: ViewEvent = ViewEvent(section = "deal-detail", subsection = "deal-detail-reviews", dealId = reviewsState.arg.dealId)
                    client.onEvent(view)
                }
            }
            // If the lifecycle is already started when the observer is added, it is brought up to
            // the current state, so ON_START is delivered right away.
            lifecycle.addObserver(observer)
            // Removing the observer on dispose stops it from sending events after the screen
            // leaves composition.
            onDispose {
                lifecycle.removeObserver(observer)
            }
        }
    }

}

/**
 * Only filterDialogState is passed through as it is; the other four values are collected flows.
 */
@Composable
fun getReviewsState(viewModel: ReviewsViewModel): ReviewsState =
    ReviewsState(
        viewModel.reviewsFlow.collectAsLazyPagingItems(),
        viewModel.keyFlow.collectAsStateWithLifecycle(),
        viewModel.filterDialogState,
        viewModel.metricsFlow.collectAsStateWithLifecycle(),
        viewModel.totalCountFlow.collectAsStateWithLifecycle()
    )

/**
 * Each callback may be null, in which case the matching action does nothing. Only onFilterPick is
 * used here; the other callbacks are passed down to the content.
 */
@Composable
fun ProductReviewsMain(state: ReviewsState, modifier: Modifier = Modifier, backClick: (() -> Unit)? = null, onFilterClick: ((ReviewFilterType) -> Unit)? = null, onFilterPick: (() -> Unit)? = null, onFilterDialogPick: ((OptionsPickResult?) -> Unit)? = null) {
    // Falls back to 0 when either metrics level is null.
    val totalCount = state.metrics?.metrics?.reviewsTotalCount ?: 0
    val title =
        when (totalCount) {
            // For example, a total of 0 shows the plain title, while 3 picks the plural string and
            // formats it with 3.
            0 -> stringResource(R.string.product_reviews)
            else -> LocalContext.current.resources.getQuantityString(R.plurals.product_review_count, totalCount, totalCount)
        }

    // The padding supplied by the app bar scaffold is applied to the content so it is not drawn
    // underneath the bar.
    ScrollAppBarFragment(
        content = { padding -> ProductReviewsContent(state = state, modifier = Modifier.padding(padding).fillMaxSize(), onFilterClick = onFilterClick, onFilterPick = onFilterPick, onFilterDialogPick = onFilterDialogPick)},
        modifier = modifier,
        title = title,
        backClick = backClick,
        // The filter button is only offered when there are more than five reviews.
        actions = { if((state.metrics?.metrics?.reviewsTotalCount ?: 0) > 5) IconButton(onClick = { onFilterPick?.invoke() }, content = { Icon(Icons.Filled.List, contentDescription = null) }) }
    )
}
