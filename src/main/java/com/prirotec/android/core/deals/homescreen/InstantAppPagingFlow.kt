package com.prirotec.android.core.deals.homescreen

import androidx.paging.PagingData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Adds an [InstantAppInstall] header to each page when running as an instant app.
 * [model] supplies the application.
 */
internal class InstantAppPagingFlow(private val upstream: Flow<PagingData<Any>>, private val model: DealListViewModel) : Flow<PagingData<Any>> {
    /**
     * The header check runs once for each PagingData emitted, including every refresh.
     */
    override suspend fun collect(collector: FlowCollector<PagingData<Any>>) =
        upstream.collect(InstantAppCollector(collector, model))
}
