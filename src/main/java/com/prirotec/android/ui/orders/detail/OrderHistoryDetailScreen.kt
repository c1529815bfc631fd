/*
 * Renders the detail view of one order inside a pull-to-refresh container. OrderHistoryDetailMain
 * chooses between the order list, an error panel and an empty message based on the
 * OrderHistoryState it receives, and hands the list itself to OrderHistoryDetail.
 * OrderHistoryDetail places a summary, one row per sub-order and a total row in a single
 * LazyColumn, and wraps each row's callbacks so that callers receive the whole order along with
 * the sub-order. When the state names a sub-order, the main composable scrolls to it and then
 * calls subOrderScrolled. Outside inspection mode it also sends a view event to analytics each
 * time the hosting lifecycle reaches ON_START.
 */
package com.prirotec.android.ui.orders.detail

import com.prirotec.android.api.ext.extract
import androidx.compose.ui.platform.LocalContext
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

import com.prirotec.android.R
import com.prirotec.android.api.services.dto.DtoOrder
import com.prirotec.android.api.services.dto.DtoSubOrder
import com.prirotec.android.core.data.analytics.events.ViewEvent
import com.prirotec.android.core.modules.AnalyticsClient
import com.prirotec.android.core.ui.common.PagingError
import com.prirotec.android.core.ui.common.addNavigationBarPadding
import com.prirotec.android.core.ui.common.rememberSwipeRefreshState
import com.prirotec.android.core.ui.common.SwipeRefresh
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.ui.orders.history.OrderHistoryState

import org.koin.compose.koinInject

@Composable
internal fun OrderHistoryDetail(
    order: DtoOrder,
    modifier: Modifier = Modifier,
    state: LazyListState = rememberLazyListState(),
    subOrderClick: ((DtoOrder, DtoSubOrder) -> Unit)? = null,
    cancelClick: ((DtoOrder, DtoSubOrder) -> Unit)? = null,
    reviewClick: ((DtoOrder, DtoSubOrder) -> Unit)? = null,
    urlClick: ((String, String) -> Unit)? = null,
    contactClick: ((DtoOrder, DtoSubOrder) -> Unit)? = null,
    serviceFeeClick: (() -> Unit)? = null
) {
    LazyColumn(
        modifier = modifier.testTag("orderHistoryDetailsListTag"),
        state = state,
        contentPadding = PaddingValues(top = Dimens.spacing6)
    ) {
        val paymentMethod = order.paymentMethod
        // The summary is built from the payment method and shipping address only, and it is added
        // before the sub-order rows; the scroll in OrderHistoryDetailMain adds one to the index to
        // allow for it.
        addOrderSummary(
            payment = paymentMethod,
            address = order.shippingAddress,
            modifier = Modifier,
        )
        // A null sub-order list is treated as empty, so only the summary and total rows appear.
        val subOrders = order.suborders ?: emptyList()
        // Each key comes from suborderId, so these ids must be unique within one order, because
        // LazyColumn rejects duplicate keys. Each row gets single-argument callbacks, and this
        // closure adds the order; a null callback makes the click do nothing.
        items(
            count = subOrders.size,
            key = { subOrders[it].suborderId }
        ) { index ->
            OrderHistorySubOrder(
                subOrder = subOrders[index],
                modifier = Modifier.fillMaxWidth(),
                subOrderClick = { subOrder -> subOrderClick?.invoke(order, subOrder) },
                cancelClick = { subOrderId -> cancelClick?.invoke(order, subOrderId) },
                reviewClick = { subOrderId -> reviewClick?.invoke(order, subOrderId) },
                urlClick = urlClick,
                contactClick = { subOrderId -> contactClick?.invoke(order, subOrderId) }
            )
        }
        // The fixed key keeps the total row's identity stable across recompositions, and it must
        // not equal any suborderId.
        item(key = "orderHistoryDetailsTotal") {
            OrderHistoryDetailTotal(
                order = order,
                modifier = Modifier.fillMaxWidth(),
                serviceFeeClick = serviceFeeClick
            )
        }

        addNavigationBarPadding()
    }
}

@Composable
public fun OrderHistoryDetailMain(
    state: OrderHistoryState,
    modifier: Modifier = Modifier,
    listState: LazyListState = rememberLazyListState(),
    subOrderClick: ((DtoOrder, DtoSubOrder) -> Unit)? = null,
    cancelClick: ((DtoOrder, DtoSubOrder) -> Unit)? = null,
    reviewClick: ((DtoOrder, DtoSubOrder) -> Unit)? = null,
    urlClick: ((String, String) -> Unit)? = null,
    contactClick: ((DtoOrder, DtoSubOrder) -> Unit)? = null,
    serviceFeeClick: (() -> Unit)? = null,
    subOrderScrolled: (() -> Unit)? = null,
    onRefresh: (() -> Unit)? = null,
) {
    val subOrderId = state.subOrderId
    val detailsIsLoading = state.detailsLoading

    // The refresh indicator follows detailsLoading, and a pull calls onRefresh, which does nothing
    // if it is null.
    SwipeRefresh(
        state = rememberSwipeRefreshState(refreshing = detailsIsLoading) { onRefresh?.invoke() },
        modifier = modifier,
    ) {
        val order = state.order
        // A loaded order takes precedence, so it stays on screen even while a reload runs or after
        // a later error.
        when {
            order != null -> {
                OrderHistoryDetail(
                    order = order,
                    modifier = Modifier.fillMaxSize(),
                    state = listState,
                    subOrderClick = subOrderClick,
                    cancelClick = cancelClick,
                    reviewClick = reviewClick,
                    urlClick = urlClick,
                    contactClick = contactClick,
                    serviceFeeClick = serviceFeeClick,
                )

                // scroll to the requested sub-order
                LaunchedEffect(order, subOrderId) {
                    // Example: for sub-order ids [a, b, c] and a requested id of b, the index is 1
                    // and the list scrolls to item 2, past the summary. If the id is missing, the
                    // index is -1 and the effect returns without scrolling or calling
                    // subOrderScrolled. Because the effect is keyed on order and subOrderId, it
                    // runs again when either one changes.
                    val id = subOrderId ?: return@LaunchedEffect
                    val index = order.suborders?.indexOfFirst { it.suborderId == id } ?: -1
                    if (index < 0) return@LaunchedEffect

                    listState.animateScrollToItem(
                        // account for header
                        index = index + 1,
                    )

                    // This is called only after the animated scroll finishes. If the keys change
                    // or the screen leaves composition during the scroll, the effect is cancelled
                    // and this call is skipped.
                    subOrderScrolled?.invoke()
                }
            }

            else -> {
                val orderError = state.orderError
                when {
                    // Loading is checked before the error, so an old error stays hidden while a
                    // reload is in progress.
                    state.detailsLoading -> {
                        // loading indicator is shown through swipe refresh
                    }

                    orderError != null -> {
                        PagingError(
                            modifier = Modifier.fillMaxWidth(),
                            errorMessage = LocalContext.current.extract(orderError).message,
                            onRefresh = { onRefresh?.invoke() },
                        )
                    }

                    else -> {
                        // This is reached when there is no order, no load in progress and no
                        // error.
                        Text(
                            text = stringResource(id = R.string.settings_empty_details),
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 4 * 4.dp, vertical = Dimens.spacing6),
                            textAlign = TextAlign.Center,
                        )
                    }
                }
            }
        }
    }

    // Track screen
    if (!LocalInspectionMode.current) {
        // This block runs only outside inspection mode, so previews neither inject an
        // AnalyticsClient nor send events.
        val analyticsClient = koinInject<AnalyticsClient>()
        val lifecycleOwner = rememberUpdatedState(LocalLifecycleOwner.current)
        // The effect is keyed on the lifecycle owner. If the owner changes, the observer is
        // removed from the old lifecycle and a new one is attached to the new lifecycle.
        DisposableEffect(lifecycleOwner.value, Unit) {
            val lifecycle = lifecycleOwner.value.lifecycle
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_START) {
                    // One event is sent on every ON_START, including a return from the background.
                    // A newly added observer is brought up to the lifecycle's current state, so
                    // the first composition of a started screen also sends one.
                    analyticsClient.onEvent(
                        event = ViewEvent(
                            section = "order",
                            subsection = "order-detail"
                        )
                    )
                }
            }
            lifecycle.addObserver(observer)
            // Removing the observer on dispose stops view events once this screen leaves
            // composition.
            onDispose { lifecycle.removeObserver(observer) }
        }
    }
}
