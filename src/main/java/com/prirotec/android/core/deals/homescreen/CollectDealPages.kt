/*
 * Pushes each new deal page snapshot into the adapter; a newer snapshot cancels an unfinished
 * submit.
 */
package com.prirotec.android.core.deals.homescreen

import kotlinx.coroutines.flow.collectLatest

internal suspend fun DealListFragment.collectDealPages() {
    viewModel.dealPagerFlow.collectLatest { dealsAdapter.submitData(it) }
}
