/*
 * Maps each checkout state to its cart's distinct deal ids, giving an empty set when items are
 * null.
 */
package com.prirotec.android.core.cart

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map

internal fun cartDealIds(flow: MutableStateFlow<CheckoutState>): Flow<Set<Long>> {
    return flow.map {
        it.cart.items.orEmpty().map { item -> item.dealId }.toSet()
    }
}
