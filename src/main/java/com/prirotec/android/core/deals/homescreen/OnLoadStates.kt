/*
 * Reacts to each combined paging state by updating the loading adapters, showing the anchor row at
 * the list start, driving the refresh spinner and reporting to the tracker.
 */
package com.prirotec.android.core.deals.homescreen

import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState

import com.prirotec.android.core.utils.ext.checkForEmptyOrError

internal suspend fun DealListFragment.onLoadStates(states: CombinedLoadStates) {
    dealsAdapter.checkForEmptyOrError(states, loadingUpAdapter, loadingDownAdapter)
    anchorAdapter.item = Unit
        .takeIf { states.prepend.endOfPaginationReached }

    // The spinner shows during a refresh only when the list is at its top or empty.
    dealsRefreshLayout.isRefreshing = states.refresh is LoadState.Loading
            && (!dealsRecyclerView.canScrollVertically(-1) || dealsAdapter.itemCount == 0)

    tracker.onLoadStateEvent(states, DealListFragment::class.java)
}
