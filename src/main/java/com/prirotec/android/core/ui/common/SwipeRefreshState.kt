/*
 * Bundles a Material pull-refresh state with an observable refreshing flag, and the swipe-refresh
 * layout reads both together.
 */
package com.prirotec.android.core.ui.common

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue

/**
 * 下拉刷新状态
 * @property pullState PullRefreshState
 * @property isRefreshing Boolean
 */
@OptIn(ExperimentalMaterialApi::class)
class SwipeRefreshState(val pullState: PullRefreshState, state: State<Boolean>) {

    /**
     * Delegated read, so each access returns the State's current value.
     */
    val isRefreshing by state
}
