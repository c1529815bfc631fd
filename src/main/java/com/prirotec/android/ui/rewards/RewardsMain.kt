/*
 * Renders the rewards screen as a swipe-refreshable lazy grid and connects it to a view model. The
 * view-model overload of RewardsMain turns the model's flows and states into a RewardsState
 * through getRewardsState. It also starts a non-forced load, reports screen enter and leave
 * analytics events, and routes clicks to the navigation handler. The stateless RewardsMain adds
 * the app bar and scrolls to the current tier, either on a perks click or once on first show when
 * highlightTier is set. RewardsContent lays out the items, putting tier and way-to-earn cards side
 * by side and stretching every other item across the full row.
 */
package com.prirotec.android.ui.rewards

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.prirotec.android.R
import com.prirotec.android.core.account.RewardsViewModel
import com.prirotec.android.core.data.analytics.events.SurveyEnterScreenEvent
import com.prirotec.android.core.data.analytics.events.SurveyLeaveScreenEvent
import com.prirotec.android.core.menu.NavigationHandler
import com.prirotec.android.core.modules.AnalyticsClient
import com.prirotec.android.core.ui.common.PagingError
import com.prirotec.android.core.ui.common.ScrollAppBarFragment
import com.prirotec.android.core.ui.common.SwipeRefresh
import com.prirotec.android.core.ui.common.WindowSize
import com.prirotec.android.core.ui.common.addNavigationBarPadding
import com.prirotec.android.core.ui.common.rememberSwipeRefreshState
import com.prirotec.android.core.ui.common.rememberWindowSizeClass
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.ui.rewards.items.RewardsItem
import kotlinx.coroutines.launch
import org.koin.androidx.compose.get

@Composable
fun RewardsContent(
    state: RewardsState,
    modifier: Modifier = Modifier,
    scrollState: LazyGridState = rememberLazyGridState(),
    windowSize: WindowSize = WindowSize.Compact,
    onRefresh: (() -> Unit)? = null,
    onUrlClick: ((String) -> Unit)? = null,
    onMoreClick: (() -> Unit)? = null,
    onPerksClick: (() -> Unit)? = null,
    onConvertClick: (() -> Unit)? = null,
    onHistoryClick: (() -> Unit)? = null
) {
    // Any window class other than Compact counts as a tablet, which selects the larger spacing and
    // is passed on to each item.
    val isTablet = windowSize != WindowSize.Compact

    val spacing = if (isTablet) Dimens.spacing6 else Dimens.spacing4
    // Compact gives one column, Medium gives two, and wider windows fit as many 300 dp columns as
    // there is room for.
    val cells = when (windowSize) {
        WindowSize.Compact -> GridCells.Fixed(1)
        WindowSize.Medium -> GridCells.Fixed(2)
        else -> GridCells.Adaptive(300.dp)
    }
    // Stores, per item key, the column where the span lambda placed that item, so the item content
    // can choose its padding; a missing key falls back to column 0.
    val itemSpanMap = remember {
        mutableMapOf<String, Int>()
    }
    // Number of columns in the grid: first guessed from the window size, then overwritten with
    // maxLineSpan each time a span is computed.
    val spanCount = remember {
        mutableStateOf(if (windowSize == WindowSize.Compact) 1 else 2)
    }
    // Remembered per onRefresh instance so the swipe state receives a stable lambda; a null
    // onRefresh turns the pull into a no-op.
    val onSwipeRefresh = remember<() -> Unit>(onRefresh) {
        { onRefresh?.invoke() }
    }
    SwipeRefresh(
        state = rememberSwipeRefreshState(
            refreshing = state.isLoading,
            onRefresh = onSwipeRefresh
        ),
        modifier = modifier
    ) {
        LazyVerticalGrid(
            modifier = Modifier.fillMaxSize(),
            columns = cells,
            state = scrollState
        ) {
            val error = state.error
            // When an error is set, a single full-row error item replaces the whole list, and no
            // navigation bar padding is added.
            if (error != null) {
                item(
                    key = "keyRewardsError",
                    contentType = "keyRewardsError",
                    span = { GridItemSpan(maxLineSpan) }
                ) {
                    PagingError(
                        modifier = Modifier.fillMaxWidth(),
                        errorMessage = error,
                        onRefresh = remember(onRefresh) { { onRefresh?.invoke() } }
                    )
                }
            } else {
                // In the span lambda, maxLineSpan minus maxCurrentLineSpan is the number of cells
                // already used in the current row, which is the column where this item starts.
                // Only WayToEarn and Tier take one cell; every other item spans the row.
                items(
                    items = state.items,
                    key = { it.key },
                    contentType = { it.contentType },
                    span = {
                        spanCount.value = maxLineSpan
                        itemSpanMap[it.key] = (maxLineSpan - maxCurrentLineSpan).coerceAtLeast(0)
                        GridItemSpan(
                            if (it is RewardsListItem.WayToEarn ||
                                it is RewardsListItem.Tier
                            ) 1 else maxLineSpan
                        )
                    }
                ) { item ->
                    val itemSpan = itemSpanMap[item.key] ?: 0
                    RewardsItem(
                        item = item,
                        isTablet = isTablet,
                        modifier = when (item) {
                            // Splits the horizontal spacing between the cells that share a row
                            is RewardsListItem.WayToEarn,
                            is RewardsListItem.Tier -> {
                                // Example with two columns and spacing s: the first cell (itemSpan
                                // 0) gets start s and end s/2, and the second (itemSpan 1) gets
                                // start s/2 and end s. Both outer edges keep s, and the gap
                                // between the cells adds up to s.
                                Modifier.padding(
                                    start = spacing.minus(spacing.times(itemSpan) / spanCount.value),
                                    end = spacing.times(itemSpan + 1) / spanCount.value
                                )
                            }
                            else -> Modifier
                        },
                        onUrlClick = onUrlClick,
                        onMoreClick = onMoreClick,
                        onPerksClick = onPerksClick,
                        onConvertClick = onConvertClick,
                        onHistoryClick = onHistoryClick
                    )
                }
                // Adds trailing space for the navigation bar after the last item.
                addNavigationBarPadding()
            }
        }
    }
}

@Composable
fun RewardsMain(
    state: RewardsState,
    modifier: Modifier = Modifier,
    highlightTier: Boolean = false,
    windowSize: WindowSize = WindowSize.Compact,
    scrollState: LazyGridState = rememberLazyGridState(),
    backClick: (() -> Unit)? = null,
    onRefresh: (() -> Unit)? = null,
    onUrlClick: ((String) -> Unit)? = null,
    onMoreClick: (() -> Unit)? = null,
    onConvertClick: (() -> Unit)? = null,
    onHistoryClick: (() -> Unit)? = null
) {
    val coroutineScope = rememberCoroutineScope()
    // Saved across recreation, so a tier scroll that already ran is not repeated after a
    // configuration change.
    val scrollToTier = rememberSaveable {
        mutableStateOf(highlightTier)
    }
    ScrollAppBarFragment(
        modifier = modifier,
        title = stringResource(id = R.string.settings_rewards),
        backClick = backClick
    ) {
        RewardsContent(
            modifier = Modifier.padding(it),
            state = state,
            scrollState = scrollState,
            windowSize = windowSize,
            onRefresh = onRefresh,
            onUrlClick = onUrlClick,
            onMoreClick = onMoreClick,
            onPerksClick = {
                val index = state.currentTierIndex
                if (index >= 0) coroutineScope.launch {
                    // Scrolls so the item at currentTierIndex sits at the top; a negative index
                    // leaves the list where it is.
                    scrollState.animateScrollToItem(index, 0)
                }
            },
            onConvertClick = onConvertClick,
            onHistoryClick = onHistoryClick
        )
    }
    if (scrollToTier.value) {
        // Restarts whenever currentTierIndex changes, so a highlight requested before the data
        // arrives waits until the index is no longer -1. Clearing the flag afterwards removes this
        // effect, so the scroll happens only once.
        LaunchedEffect(key1 = state.currentTierIndex) {
            val index = state.currentTierIndex
            if (index != -1) {
                scrollState.animateScrollToItem(index, 0)
                scrollToTier.value = false
            }
        }
    }
}

/**
 * Builds the state holder from the view model. Flows are collected only while the lifecycle is at
 * least started, and the error is reduced to its message, or to its toString when it has no
 * message. The derived error state is remembered per view model instance.
 */
@Composable
fun getRewardsState(viewModel: RewardsViewModel) = RewardsState(
    rewardsState = viewModel.loyaltyStateFlow.collectAsStateWithLifecycle(),
    loadingState = viewModel.loadingState,
    errorState = remember(viewModel) { derivedStateOf { viewModel.errorState.value?.let { it.message ?: it.toString() } } },
    convertState = viewModel.convertFlow.collectAsStateWithLifecycle(),
    showAllWaysState = viewModel.showAllWaysState,
    nameState = viewModel.nameFlow.collectAsStateWithLifecycle(),
    imagesUrlState = viewModel.imagesUrlFlow.collectAsStateWithLifecycle()
)

/**
 * Koin supplies the navigation handler and the analytics client unless the caller passes its own.
 */
@Composable
fun RewardsMain(
    viewModel: RewardsViewModel,
    modifier: Modifier = Modifier,
    highlightTier: Boolean = false,
    navigationHandler: NavigationHandler = get(),
    tracker: AnalyticsClient = get()
) {
    // Pull-to-refresh forces a reload, while the initial load below does not.
    RewardsMain(
        modifier = modifier,
        state = getRewardsState(viewModel),
        highlightTier = highlightTier,
        windowSize = rememberWindowSizeClass(),
        backClick = navigationHandler.backClick,
        onRefresh = { viewModel.load(true) },
        onUrlClick = navigationHandler::goToUrl,
        onMoreClick = viewModel::onMoreClick,
        onConvertClick = navigationHandler::goToRewardsConvert,
        onHistoryClick = navigationHandler::goToRewardsHistory
    )
    // Keyed on Unit, so the non-forced load runs once when this screen enters composition and not
    // on later recompositions.
    LaunchedEffect(key1 = Unit) {
        viewModel.load(force = false)
    }
    // Sends the enter event when the screen enters composition and the leave event when it leaves,
    // so the two events stay paired.
    DisposableEffect(key1 = Unit) {
        tracker.onEvent(SurveyEnterScreenEvent("Acme Loyalty"))
        onDispose { tracker.onEvent(SurveyLeaveScreenEvent("Acme Loyalty")) }
    }
}
