/*
 * Prepends an InstantAppInstall header to every PagingData when the app runs as an instant app,
 * passing other pages through unchanged.
 */
package com.prirotec.android.core.deals.homescreen

import androidx.paging.PagingData
import androidx.paging.insertHeaderItem
import com.prirotec.android.core.utils.ext.isInstantApp
import kotlinx.coroutines.flow.FlowCollector

internal class InstantAppCollector(
    private val downstream: FlowCollector<PagingData<Any>>,
    private val model: DealListViewModel,
) : FlowCollector<PagingData<Any>> {

    /**
     * The instant-app check runs on every emission, against model.app.
     */
    override suspend fun emit(value: PagingData<Any>) = with(model) {
        var page = value
        if (app.isInstantApp()) page = page.insertHeaderItem(item = InstantAppInstall())
        downstream.emit(page)
    }
}
