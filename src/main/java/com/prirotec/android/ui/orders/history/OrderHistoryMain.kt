/*
 * Shows the order history screen, choosing by window size and view-model state between a list, a
 * single order's details, or both side by side. The view-model overload collects the view model's
 * flows into an OrderHistoryState, then wires every callback to navigation, analytics or the view
 * model. It passes that state to the stateless overload, which renders the chosen layout.
 * OrderHistoryInitialScroll runs once alongside it and may scroll the history list to the selected
 * order after the first page loads.
 */
package com.prirotec.android.ui.orders.history

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import com.google.accompanist.adaptive.FoldAwareConfiguration
import com.google.accompanist.adaptive.HorizontalTwoPaneStrategy
import com.google.accompanist.adaptive.TwoPane
import com.prirotec.android.R
import com.prirotec.android.api.services.dto.DtoOrder
import com.prirotec.android.api.services.dto.DtoSubOrder
import com.prirotec.android.core.data.analytics.events.ClickEvent
import com.prirotec.android.core.data.analytics.events.SimpleEvent
import com.prirotec.android.core.deals.detail.DetailsExtra
import com.prirotec.android.core.menu.NavigationHandler
import com.prirotec.android.core.modules.AnalyticsClient
import com.prirotec.android.core.ui.common.ScrollAppBarFragment
import com.prirotec.android.core.ui.common.WindowSize
import com.prirotec.android.core.ui.common.notifyInput
import com.prirotec.android.core.ui.common.rememberDisplayFeatures
import com.prirotec.android.core.ui.common.rememberTopAppBarState
import com.prirotec.android.core.ui.common.rememberWindowSizeClass
import com.prirotec.android.core.utils.helpers.ShippingDisplayFormatter
import com.prirotec.android.core.ui.theme.JaneColors
import com.prirotec.android.kotlinx.goToUrl
import com.prirotec.android.ui.orders.detail.OrderHistoryDetailMain
import kotlinx.coroutines.flow.first
import org.koin.androidx.compose.get

@Composable
fun OrderHistoryMain(
  state: OrderHistoryState,
  modifier: Modifier = Modifier,
  backClick: (() -> Unit)? = null,
  orderClick: ((DtoOrder) -> Unit)? = null,
  shareClick: ((order: DtoOrder, subOrder: DtoSubOrder) -> Unit)? = null,
  onListRefresh: (() -> Unit)? = null,
  subOrderClick: ((order: DtoOrder, subOrder: DtoSubOrder) -> Unit)? = null,
  cancelClick: ((order: DtoOrder, subOrder: DtoSubOrder) -> Unit)? = null,
  reviewClick: ((order: DtoOrder, subOrder: DtoSubOrder) -> Unit)? = null,
  contactClick: ((order: DtoOrder, subOrder: DtoSubOrder) -> Unit)? = null,
  urlClick: ((url: String, title: String) -> Unit)? = null,
  serviceFeeClick: (() -> Unit)? = null,
  subOrderScrolled: (() -> Unit)? = null,
  onListInteraction: (() -> Unit)? = null,
  onDetailsInteraction: (() -> Unit)? = null,
  onDetailsRefresh: (() -> Unit)? = null
) {
  // Any window class other than Compact counts as expanded, and then the two-pane layout wins even
  // when showDetails is true.
  val windowSize = rememberWindowSizeClass()
  val isExpanded = windowSize != WindowSize.Compact
  val isDetails = state.showDetails

  // Example: a Compact window with showDetails true gives DETAILS, and a non-Compact window gives
  // LIST_WITH_DETAILS whatever showDetails is.
  val screenType = when {
    isExpanded -> OrderScreenType.LIST_WITH_DETAILS
    isDetails -> OrderScreenType.DETAILS
    else -> OrderScreenType.LIST
  }

  val title = when (screenType) {
    // Only the single-pane details view uses the order's created date as its title, and it falls
    // back to the generic details string while no order or date is present.
    OrderScreenType.DETAILS -> state.order?.createdDate?.let {
      ShippingDisplayFormatter.MONTH_DAY_YEAR_FORMATTER.format(it)
    } ?: stringResource(R.string.settings_order_details)
    else -> stringResource(R.string.settings_order_history)
  }

  // Details list position is reset whenever another order is shown
  val detailsListState = key(state.order?.orderId) { rememberLazyListState() }
  // The same history list state serves the single-pane list and the two-pane list, so the scroll
  // position carries over when the window switches between them.
  val historyState = rememberLazyListState()

  val topAppBarState = rememberTopAppBarState()
  ScrollAppBarFragment(
    modifier = modifier,
    title = title,
    topAppBarState = topAppBarState,
    backClick = backClick
  ) { padding ->
    when (screenType) {
      OrderScreenType.LIST -> OrderHistoryScreen(
        state = state,
        isExpanded = isExpanded,
        modifier = Modifier
          .padding(padding)
          .fillMaxSize(),
        listState = historyState,
        orderClick = orderClick,
        shareClick = shareClick,
        onRefresh = onListRefresh
      )

      OrderScreenType.DETAILS -> {
        OrderHistoryDetailMain(
          state = state,
          modifier = Modifier
            .padding(padding)
            .fillMaxSize(),
          listState = detailsListState,
          subOrderClick = subOrderClick,
          cancelClick = cancelClick,
          reviewClick = reviewClick,
          contactClick = contactClick,
          urlClick = urlClick,
          serviceFeeClick = serviceFeeClick,
          subOrderScrolled = subOrderScrolled,
          onRefresh = onDetailsRefresh
        )
        // While the details-only view is shown, a back press calls onListInteraction instead of
        // going back; if that callback is null, the press is consumed and nothing happens.
        BackHandler { onListInteraction?.invoke() }
      }

      OrderScreenType.LIST_WITH_DETAILS -> TwoPane(
        first = {
          OrderHistoryScreen(
            state = state,
            isExpanded = isExpanded,
            modifier = Modifier
              .fillMaxSize()
              .notifyInput { onListInteraction?.invoke() },
            listState = historyState,
            orderClick = orderClick,
            shareClick = shareClick,
            onRefresh = onListRefresh
          )
        },
        second = {
          val dividerColor = JaneColors.gray4
          OrderHistoryDetailMain(
            state = state,
            modifier = Modifier
              .drawBehind {
                // Draws a 1-pixel vertical line down the left edge of the details pane, from its
                // top to its full height, as the divider between the panes.
                drawLine(
                  color = dividerColor,
                  start = Offset.Zero,
                  end = Offset(0f, size.height),
                  strokeWidth = 1f
                )
              }
              .fillMaxSize()
              .notifyInput { onDetailsInteraction?.invoke() },
            listState = detailsListState,
            subOrderClick = subOrderClick,
            cancelClick = cancelClick,
            reviewClick = reviewClick,
            contactClick = contactClick,
            urlClick = urlClick,
            serviceFeeClick = serviceFeeClick,
            subOrderScrolled = subOrderScrolled,
            onRefresh = onDetailsRefresh
          )
        },
        strategy = HorizontalTwoPaneStrategy(0.5f),
        displayFeatures = rememberDisplayFeatures(),
        modifier = Modifier
          .padding(padding)
          .fillMaxSize(),
        foldAwareConfiguration = FoldAwareConfiguration.VerticalFoldsOnly
      )
    }

  }

  // Gets the history list state so that any initial scroll acts on the list that is shown.
  OrderHistoryInitialScroll(
    state = state,
    listState = historyState,
    screenType = screenType
  )

  // Re-expands the top app bar on first composition and each time the screen type changes, so a
  // bar collapsed while scrolling one layout is not left collapsed in the next.
  LaunchedEffect(screenType) {
    topAppBarState.animateExpand()
  }
}

/**
 * Scrolls the history list once to the order whose id is in state.orderId, only when the two-pane
 * layout is active. The effect is keyed on Unit, so its block uses the state and screenType of its
 * first composition, and later changes to screenType do not start it again. The flag is saveable,
 * so after one attempt, successful or not, recreating the screen does not scroll again.
 */
@Composable
fun OrderHistoryInitialScroll(
  state: OrderHistoryState,
  listState: LazyListState,
  screenType: OrderScreenType
) {
  var scrollOrder by rememberSaveable { mutableStateOf(true) }
  LaunchedEffect(Unit) {
    val orderId = state.orderId
    // With no selected order id there is nothing to find, so the attempt is marked done at once.
    if (!scrollOrder || orderId == null) {
      scrollOrder = false
      return@LaunchedEffect
    }

    // Only scroll if list is expanded
    if (screenType != OrderScreenType.LIST_WITH_DETAILS) {
      scrollOrder = false
      return@LaunchedEffect
    }

    // Suspends until the refresh load has finished and at least one item exists. If that never
    // happens before the effect leaves composition, the flag stays true and the next first
    // composition tries again.
    snapshotFlow { state.orderPagingItems.loadState.refresh }.first {
      it is LoadState.NotLoading && state.orderPagingItems.itemCount > 0
    }
    // Searches only the items already loaded in the snapshot, where unloaded placeholders are null
    // and never match. For example, if orderId 42 sits at index 3, the list animates to item 3; if
    // it is not loaded, no scroll happens but the attempt still counts as done.
    val index = (0 until state.orderPagingItems.itemCount).firstOrNull {
      val order = state.orderPagingItems.itemSnapshotList[it]
      order?.orderId == orderId
    }
    index?.let { listState.animateScrollToItem(it) }
    scrollOrder = false
  }
}

/**
 * Adapts OrderHistoryViewModel to the stateless overload, with navigation and analytics taken from
 * Koin unless passed in.
 */
@Composable
fun OrderHistoryMain(
  viewModel: OrderHistoryViewModel,
  modifier: Modifier = Modifier,
  navigationHandler: NavigationHandler = get(),
  tracker: AnalyticsClient = get()
) {
  // The arguments are positional, so their order has to match the order of the OrderHistoryState
  // constructor parameters.
  val state = OrderHistoryState(
    viewModel.orderPagingFlow.collectAsLazyPagingItems(),
    viewModel.showDetailsLd.collectAsStateWithLifecycle(),
    viewModel.loadingFlow.collectAsStateWithLifecycle(),
    viewModel.orderFlow.collectAsStateWithLifecycle(),
    viewModel.orderIdLd.collectAsStateWithLifecycle(),
    viewModel.errorFlow.collectAsStateWithLifecycle(),
    viewModel.subOrderIdLd.collectAsStateWithLifecycle()
  )
  val context = LocalContext.current
  OrderHistoryMain(
    state = state,
    modifier = modifier,
    backClick = navigationHandler.backClick,
    orderClick = viewModel::onOrderClicked,
    shareClick = { order, subOrder ->
      navigationHandler.shareOrder(order.orderId, subOrder)
    },
    onListRefresh = viewModel::onRefreshList,
    subOrderClick = { _, subOrder ->
      when {
        // Gift-card sub-orders open the gift card screen; any other sub-order opens its deal's
        // details, and a sub-order without a dealId does nothing.
        subOrder.isGiftCard -> navigationHandler.goToGiftCard(null)
        else -> subOrder.dealId?.let { navigationHandler.goToDealDetails(DetailsExtra(it), null) }
      }
    },
    cancelClick = { order, subOrder ->
      tracker.onEvent(ClickEvent("order-history", "return-items"))
      navigationHandler.goToOrderCancellation(order, subOrder)
    },
    reviewClick = { _, subOrder ->
      navigationHandler.goToUserReviews(subOrder.dealId, true)
    },
    contactClick = { _, _ ->
      val url = context.getString(R.string.order_support_url)
      tracker.onEvent(SimpleEvent("Order - Contact Acme"))
      context.goToUrl(url)
    },
    urlClick = { url, title ->
      navigationHandler.goToWebView(url, title)
    },
    serviceFeeClick = {
      navigationHandler.goToServiceFeeDialog()
    },
    subOrderScrolled = viewModel::onSubOrderScrolled,
    onListInteraction = viewModel::onListInteraction,
    onDetailsInteraction = viewModel::onDetailsInteraction,
    onDetailsRefresh = viewModel::onRefreshDetails
  )
}
