/*
 * Swipe-to-refresh handler that makes the deals paging adapter reload its data from the start.
 */
package com.prirotec.android.core.deals.homescreen

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class DealListRefreshListener(private val fragment: DealListFragment) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        fragment.dealsAdapter.refresh()
    }
}
