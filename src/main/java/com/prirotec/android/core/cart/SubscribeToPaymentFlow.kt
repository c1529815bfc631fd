package com.prirotec.android.core.cart

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach

/**
 * Suspends until nonceFlow completes, handling each nonce that passes paymentStartedFilter in arrival
 * order.
 */
suspend fun CartViewModel.subscribeToPaymentFlow() {
    paymentStartedFilter(appPaymentFlow.nonceFlow)
        .onEach { nonce ->
            onPaymentResult(nonce)
        }.collect()
}
