/*
 * Shows the paged order history in a pull-to-refresh list and reports analytics events for the
 * screen. Rows come from state.orderPagingItems, and the paging refresh state drives the refresh
 * indicator. Row clicks, share actions and swipes go to optional callbacks, so a null callback
 * makes that action do nothing. One effect sends a view event on each lifecycle start, and another
 * pairs a survey enter event with a leave event when the screen leaves composition. OrderEmpty is
 * the default placeholder shown when there are no orders.
 */
package com.prirotec.android.ui.orders.history

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.paging.LoadState
import com.prirotec.android.R
import com.prirotec.android.api.services.dto.DtoOrder
import com.prirotec.android.api.services.dto.DtoSubOrder
import com.prirotec.android.core.data.analytics.events.SurveyEnterScreenEvent
import com.prirotec.android.core.data.analytics.events.SurveyLeaveScreenEvent
import com.prirotec.android.core.data.analytics.events.ViewEvent
import com.prirotec.android.core.modules.AnalyticsClient
import com.prirotec.android.core.ui.common.SwipeRefresh
import com.prirotec.android.core.ui.common.addAppendStateItem
import com.prirotec.android.core.ui.common.addPagingNavigationBarPadding
import com.prirotec.android.core.ui.common.addRefreshErrorItem
import com.prirotec.android.core.ui.common.rememberSwipeRefreshState
import com.prirotec.android.core.ui.theme.JaneColors
import org.koin.androidx.compose.get

@Composable
fun OrderHistoryScreen(
    state: OrderHistoryState,
    isExpanded: Boolean,
    modifier: Modifier = Modifier,
    listState: LazyListState = rememberLazyListState(),
    tracker: AnalyticsClient = get(),
    orderClick: ((DtoOrder) -> Unit)? = null,
    shareClick: ((DtoOrder, DtoSubOrder) -> Unit)? = null,
    onRefresh: (() -> Unit)? = null,
    emptyContent: @Composable LazyItemScope.() -> Unit = { OrderEmpty() },
) {
    // The indicator follows the paging refresh state rather than the swipe itself, so it also
    // shows during the first load and any refresh the paging source starts on its own.
    val isRefreshing = state.orderPagingItems.loadState.refresh is LoadState.Loading
    val orderPagingItems = state.orderPagingItems

    // takeIf clears the selection outside the expanded layout. For example, with order 42 in state
    // and isExpanded false, the value is null and no row is highlighted.
    val selectedOrderId: Long? = state.order?.orderId?.takeIf { isExpanded }

    SwipeRefresh(
        state = rememberSwipeRefreshState(
            refreshing = isRefreshing,
            onRefresh = { onRefresh?.invoke() },
        ),
        modifier = modifier.fillMaxSize(),
    ) {
        LazyColumn(
            Modifier
                .fillMaxSize()
                .testTag("order-history-list-test-tag"),
            state = listState,
        ) {

            // The placeholder waits until paging reports the end of the list. The count is also
            // zero during the first load, so checking the count alone would flash the empty
            // message before data arrives.
            if (orderPagingItems.itemCount == 0 && orderPagingItems.loadState.append.endOfPaginationReached) {
                item("orderHistoryEmptyKey") {
                    emptyContent()
                }
            }

            // The order of these calls sets the order of entries in the list: the refresh error
            // item sits above the rows, and the append state and padding items sit below them.
            addRefreshErrorItem(orderPagingItems)
            // Each key is the order id, falling back to the index while the item at that position
            // is still null.
            items(
                count = orderPagingItems.itemCount,
                key = { index -> orderPagingItems[index]?.orderId ?: index.toLong() },
            ) { index ->
                orderPagingItems[index]?.let { order ->
                    OrderHistoryListItem(
                        order = order,
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(color = if (order.orderId == selectedOrderId) JaneColors.selectableColor else Color.Transparent)
                            .clickable(
                                onClick = {
                                    orderClick?.invoke(order)
                                },
                            )
                            .semantics { selected = order.orderId == selectedOrderId },
                        shareClick = shareClick,
                    )
                }
            }
            addAppendStateItem(orderPagingItems)
            addPagingNavigationBarPadding(orderPagingItems)

        }
    }

    // Tracks a view event every time the screen reaches the started state.
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keying on lifecycleOwner moves the observer to a new owner if it changes. A lifecycle that
    // is already started sends ON_START to a newly added observer, so the first view is counted as
    // soon as the screen appears.
    DisposableEffect(lifecycleOwner, Unit) {
        val eventObserver = object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_START) {
                    val orderHistoryView = ViewEvent(
                        section = "order",
                        subsection = "order-history",
                    )
                    tracker.onEvent(orderHistoryView)
                }
            }
        }

        lifecycleOwner.lifecycle.addObserver(eventObserver)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(eventObserver)
        }
    }

    // Keyed on Unit, so this runs once per entry into composition. The leave event fires when the
    // screen leaves composition, not when the app goes to the background.
    DisposableEffect(Unit) {
        val surveyEnterView = SurveyEnterScreenEvent("Order History")
        tracker.onEvent(surveyEnterView)
        onDispose {
            val surveyLeaveOrderDetail = SurveyLeaveScreenEvent("Order History")
            tracker.onEvent(surveyLeaveOrderDetail)
        }
    }
}

/**
 * Fills the width as a single centered line of text with 16dp padding, using the empty order
 * history string resource unless another text is given.
 */
@Composable
internal fun OrderEmpty(
    modifier: Modifier = Modifier,
    text: String = stringResource(R.string.empty_order_history),
) {
    Text(
        text = text,
        modifier = modifier
            .fillMaxWidth()
            .padding(16.dp),
        textAlign = TextAlign.Center,
    )
}
