package com.prirotec.android.core.deals.homescreen

import androidx.paging.PagingData
import com.prirotec.android.api.loaders.DealListPagingFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Inserts separators into each page using the current [factory] and the total count from [model]
 */
internal class SeparatorPagingFlow(
    private val upstream: Flow<PagingData<Any>>,
    private val factory: DealListPagingFactory,
    private val model: DealListViewModel,
) : Flow<PagingData<Any>> {

    /**
     * The factory is fixed at construction, so separators always use the factory this pager was
     * built with.
     */
    override suspend fun collect(collector: FlowCollector<PagingData<Any>>) =
        upstream.collect(SeparatorCollector(collector, factory, model))
}
