/*
 * Forwards each adapter load state to onLoadStates; a newer state cancels unfinished handling.
 */
package com.prirotec.android.core.deals.homescreen

import kotlinx.coroutines.flow.collectLatest

internal suspend fun DealListFragment.collectLoadStates() {
    dealsAdapter.loadStateFlow.collectLatest { onLoadStates(it) }
}
