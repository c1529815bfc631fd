/*
 * Converts each emitted value, cast to a list of deals, into one DealAssociationGroups with a
 * group per association group, resolving each group's deal ids against that list and passing the
 * result to the wrapped collector.
 */
package com.prirotec.android.api.repository

import com.prirotec.android.api.database.deals.Deal
import com.prirotec.android.api.services.dto.DealAssociationGroup
import com.prirotec.android.api.services.dto.DealAssociationGroups
import com.prirotec.android.api.services.dto.DtoAssociations
import kotlinx.coroutines.flow.FlowCollector

/*
 * Turns each emitted list of deals into one DealAssociationGroup per association group.
 * Deal ids with no matching deal in the list are skipped.
 */

class RecommendationsFlowCollector<T>(
    private val collector: FlowCollector<DealAssociationGroups>,
    private val associations: DtoAssociations
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        collector.emit(
            DealAssociationGroups(
                associations.dealGroups.map {
                    val title = it.title
                    // Ids keep their group order, an id with no deal in the list is dropped, and a
                    // repeated deal id resolves to its first match.
                    val deals = it.dealIds.mapNotNull { dealId ->
                        (value as List<Deal>).firstOrNull { deal ->
                            deal.dealId == dealId
                        }
                    }
                    // Every group also carries the total number of association groups.
                    DealAssociationGroup(
                        title,
                        deals,
                        it.groupCode,
                        null,
                        it.position,
                        associations.dealGroups.size
                    )
                }
            )
        )
    }
}
