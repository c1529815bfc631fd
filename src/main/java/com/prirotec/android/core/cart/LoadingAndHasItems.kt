/*
 * Maps each checkout state to a pair of the loading flag and whether the cart has at least one
 * item.
 */
package com.prirotec.android.core.cart

import kotlin.Pair
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map

internal fun loadingAndHasItems(flow: MutableStateFlow<CheckoutState>): Flow<Pair<Boolean, Boolean>> {
    return flow.map { state ->
        Pair(state.isLoading, !state.cart.items.isNullOrEmpty())
    }
}
