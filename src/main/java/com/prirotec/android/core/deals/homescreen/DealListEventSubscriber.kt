/*
 * Feeds each PagingData emission into the fragment's deals adapter; submitData suspends, so it
 * must run in a coroutine.
 */
package com.prirotec.android.core.deals.homescreen

import androidx.paging.PagingData

class DealListEventSubscriber(private val fragment: DealListFragment) {

    suspend fun onPagingData(dealAdapterItemsList: PagingData<Any>) {
        fragment.dealsAdapter.submitData(dealAdapterItemsList)
    }
}
