/*
 * Turns each emitted DealAssociationGroups into one Associations row per group. state.bigVariant
 * is read on every emission, and empty groups emit an empty list.
 */
package com.prirotec.android.core.cart

import com.prirotec.android.api.services.dto.DealAssociationGroups
import com.prirotec.android.core.cart.associations.CartAssociationsState
import kotlinx.coroutines.flow.FlowCollector

internal class AssociationsFlowMapCollector(
    private val collector: FlowCollector<List<CartListItem.Associations>>,
    private val state: CartAssociationsState
) : FlowCollector<DealAssociationGroups> {

    override suspend fun emit(value: DealAssociationGroups) {
        collector.emit(value.groups.map { CartListItem.Associations(it, state.bigVariant) })
    }
}
