package com.prirotec.android.core.cart

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach

/**
 * Suspends until nonceFlow completes, handling each nonce that passes filterNonces in arrival
 * order.
 */
suspend fun CartViewModel.subscribeToPaymentFlow() {
    appPaymentFlow.nonceFlow
        .filterNonces(this)
        .onEach { nonce ->
            handleNonce(nonce)
        }.collect()
}
