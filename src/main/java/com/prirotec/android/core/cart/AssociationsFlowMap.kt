/*
 * Turns a flow of association groups into a flow of cart rows. Nothing runs until collect is
 * called, and each collect collects source again through a new AssociationsFlowMapCollector.
 */
package com.prirotec.android.core.cart

import com.prirotec.android.api.services.dto.DealAssociationGroups
import com.prirotec.android.core.cart.associations.CartAssociationsState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AssociationsFlowMap(
    private val source: Flow<DealAssociationGroups>,
    private val state: CartAssociationsState
) : Flow<List<CartListItem.Associations>> {

    override suspend fun collect(collector: FlowCollector<List<CartListItem.Associations>>) {
        source.collect(AssociationsFlowMapCollector(collector, state))
    }
}
