/*
 * Hands each view-model cart action to handleCartEvent, cancelling unfinished handling.
 */
package com.prirotec.android.core.cart

import kotlinx.coroutines.flow.collectLatest

suspend fun CartFragment.subscribeToActions() {
    cartViewModel.actionsFlow.collectLatest { handleCartEvent(it) }
}
