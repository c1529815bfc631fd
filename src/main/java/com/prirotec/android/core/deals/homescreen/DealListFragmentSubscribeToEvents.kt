/*
 * Passes each non-null additionalFlow value to onListAdditionalData, cancelling unfinished
 * handling whenever a newer value arrives.
 */
package com.prirotec.android.core.deals.homescreen

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull

internal suspend fun DealListFragment.subscribeToAdditionalData() {
    viewModel.additionalFlow.filterNotNull().collectLatest { onListAdditionalData(it) }
}
