package com.prirotec.android.core.deals.homescreen

import com.prirotec.android.api.loaders.DealListPagingFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

/**
 * Takes the [DealsExtra] from the StateFlow of it in [DealListViewModel] and creates the [DealListPagingFactory] needed to make pager
 */
internal class FactoryHolderFlow(
    private val upstream: StateFlow<DealsExtra?>,
    private val model: DealListViewModel,
    private val factoryProvider: () -> DealListPagingFactory,
) : Flow<DealListViewModel.FactoryHolder> {

    /**
     * Each collection gets its own FactoryCollector, but the holders it produces come from the
     * model's shared factoryMap.
     */
    override suspend fun collect(collector: FlowCollector<DealListViewModel.FactoryHolder>) =
        upstream.collect(FactoryCollector(collector, model, factoryProvider))
}
