package com.prirotec.android.api.repository

import com.prirotec.android.api.database.deals.Deal
import com.prirotec.android.api.services.dto.DealAssociationGroups
import com.prirotec.android.api.services.dto.DtoAssociations
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/*
 * Maps the source deals into association groups and forwards them to the collector.
 */

class RecommendationsFlow(
    private val source: Flow<List<Deal>>,
    private val associations: DtoAssociations
) : Flow<DealAssociationGroups> {

    /**
     * Nothing is emitted until source emits; every source list yields one grouped result, built
     * against the same associations.
     */
    override suspend fun collect(collector: FlowCollector<DealAssociationGroups>) {
        source.collect(RecommendationsFlowCollector(collector, associations))
    }
}
