/*
 * Adapts the additional-data StateFlow into a flow of ListAdditionalData.
 */
package com.prirotec.android.core.deals.homescreen

import com.prirotec.android.api.loaders.DealAdditionalData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

/**
 * Takes in [upstream] and filters it for the [ListAdditionalCollector]
 */
internal class ListAdditionalFlow(private val upstream: StateFlow<DealAdditionalData?>) : Flow<ListAdditionalData> {
    /**
     * Because upstream is a StateFlow, this collection never completes on its own and ends only
     * when cancelled.
     */
    override suspend fun collect(collector: FlowCollector<ListAdditionalData>) =
        upstream.collect(ListAdditionalCollector(collector))
}
