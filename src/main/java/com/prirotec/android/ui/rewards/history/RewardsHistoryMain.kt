/*
 * Shows the rewards history screen: an app bar with a back action over a pull-to-refresh list of
 * history rows or, on error, a single retry row. The public `RewardsHistoryMain` takes a
 * `RewardsViewModel`, turns it into a `RewardsState` and forwards it to the stateless overload.
 * That overload hands the state to `RewardsHistoryContent`. Refresh requests travel back up as
 * `viewModel.load(force = true)`.
 */
package com.prirotec.android.ui.rewards.history

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.prirotec.android.R
import com.prirotec.android.core.account.RewardsViewModel
import com.prirotec.android.core.menu.NavigationHandler
import com.prirotec.android.core.ui.common.PagingError
import com.prirotec.android.core.ui.common.ScrollAppBarFragment
import com.prirotec.android.core.ui.common.SwipeRefresh
import com.prirotec.android.core.ui.common.addNavigationBarPadding
import com.prirotec.android.core.ui.common.rememberSwipeRefreshState
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.ui.rewards.RewardsState
import com.prirotec.android.ui.rewards.getRewardsState
import org.koin.compose.koinInject

/**
 * Both pull-to-refresh and the error row's retry call `onRefresh`. When `onRefresh` is null they
 * do nothing, and the indicator still follows `state.isLoading`.
 */
@Composable
internal fun RewardsHistoryContent(
    state: RewardsState,
    modifier: Modifier = Modifier,
    onRefresh: (() -> Unit)? = null,
    listState: LazyListState = rememberLazyListState(),
) {
    SwipeRefresh(
        state = rememberSwipeRefreshState(refreshing = state.isLoading, onRefresh = { onRefresh?.invoke() }),
        modifier = modifier.fillMaxSize(),
    ) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(bottom = Dimens.spacing6)
        ) {
            // The error is copied into a local so that the non-null check also covers the `else`
            // branch.
            val error = state.error
            if (error == null) {
                // The content type lets Compose reuse item layouts only between rows of the same
                // kind. Any subtype not listed shares the "rewardsHistoryItem" type.
                items(
                    state.historyItems,
                    contentType = {
                        when (it) {
                            is HistoryListItem.Top -> "rewardsHistoryTop"
                            is HistoryListItem.EmptyTop -> "rewardsHistoryEmptyTop"
                            is HistoryListItem.WayEarn -> "rewardsHistoryWayEarn"
                            else -> "rewardsHistoryItem"
                        }
                    }
                ) {
                    RewardsHistoryItem(item = it)
                }
            } else {
                // While an error is set, no history rows are shown, only this retry row.
                item {
                    PagingError(errorMessage = error, modifier = Modifier.fillMaxWidth()) { onRefresh?.invoke() }
                }
            }

            // This runs after both branches, so the bottom inset is added in either case.
            addNavigationBarPadding()
        }
    }
}

@Composable
fun RewardsHistoryMain(
    viewModel: RewardsViewModel,
    modifier: Modifier = Modifier,
    navigationHandler: NavigationHandler = koinInject(),
) {
    RewardsHistoryMain(
        state = getRewardsState(viewModel),
        backClick = navigationHandler.backClick,
        onRefresh = { viewModel.load(force = true) },
        modifier = modifier
    )
    // With a `Unit` key this runs once when the screen enters composition, not on each
    // recomposition. Only a user refresh passes `force = true`.
    LaunchedEffect(Unit) { viewModel.load(force = false) }
}

@Composable
internal fun RewardsHistoryMain(
    state: RewardsState,
    modifier: Modifier = Modifier,
    backClick: (() -> Unit)? = null,
    onRefresh: (() -> Unit)? = null,
) {
    // The padding from the app bar layout is passed down as the content's modifier.
    ScrollAppBarFragment(
        modifier = modifier,
        title = stringResource(R.string.rewards_history),
        backClick = backClick
    ) { padding ->
        RewardsHistoryContent(state, Modifier.padding(padding), onRefresh)
    }
}
