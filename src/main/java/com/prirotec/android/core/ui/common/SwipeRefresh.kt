package com.prirotec.android.core.ui.common

import androidx.compose.foundation.layout.Box
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshDefaults
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * Swipe refresh layout that adds the pull-to-refresh modifier to the [content].
 * 下拉刷新组合，组合[content]和下拉刷新指示器[PullRefreshIndicator]。使用[modifier]作为下拉刷新的组合的修饰符。
 * [enabled]参数控制手势等是否启用
 *
 * All it takes is a [SwipeRefreshState] with the refreshing flag and an `onRefresh` callback:
 * ```
 * val state = rememberSwipeRefreshState(refreshing) {
 *     doSomethingThatTakesTimeAsynchronously()
 * }
 * SwipeRefresh(state) { ... }
 * ```
 *
 * The indicator shows the refreshing progress while [SwipeRefreshState.isRefreshing] is true.
 *
 * @param state the state, containing the pull state and the refreshing flag.
 * @param modifier the modifier to apply to the layout.
 * @param enabled whether the pull gesture is enabled.
 * @param content the target content to be pulled down and update.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SwipeRefresh(
    state: SwipeRefreshState,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    content: @Composable () -> Unit
) {
    // The pullRefresh modifier sits on the Box so that nested scroll from content reaches the pull
    // state; with enabled false, pulls are ignored but the indicator still shows while refreshing.
    Box(
        modifier = modifier
            .pullRefresh(
                state = state.pullState,
                enabled = enabled
            )
    ) {
        content()
        // Drawn after content so the indicator stays on top of it at the top centre.
        PullRefreshIndicator(
            state.isRefreshing,
            state.pullState,
            Modifier.align(Alignment.TopCenter)
        )
    }
}

/**
 * Creates and remembers a [SwipeRefreshState] for [SwipeRefresh], using the default refresh threshold
 * and refreshing offset.
 *
 * @see [SwipeRefresh]
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun rememberSwipeRefreshState(
    refreshing: Boolean,
    onRefresh: () -> Unit
): SwipeRefreshState {
    // Uses the library's default threshold and offset, so pull distances match the stock
    // indicator.
    val refreshTrigger = PullRefreshDefaults.RefreshThreshold
    val refreshingOffset = PullRefreshDefaults.RefreshingOffset

    val refreshState = rememberPullRefreshState(
        refreshing = refreshing,
        onRefresh = onRefresh,
        refreshThreshold = refreshTrigger,
        refreshingOffset = refreshingOffset
    )

    // Wrapping refreshing in updated state lets the remembered SwipeRefreshState read the latest
    // flag without being recreated on every change.
    val refreshingRemember = rememberUpdatedState(refreshing)
    // Keyed on refreshState only, so a new wrapper is built just when the pull state itself is
    // replaced.
    return remember(refreshState) {
        SwipeRefreshState(refreshState, refreshingRemember)
    }
}
