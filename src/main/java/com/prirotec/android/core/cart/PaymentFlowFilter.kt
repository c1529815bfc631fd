package com.prirotec.android.core.cart

import kotlin.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter

/**
 * The flag is set in the handle, so a missing key counts as not started.
 */
internal fun CartViewModel.paymentStartedFilter(
    flow: Flow<Result<PaymentNonce>>,
): Flow<Result<PaymentNonce>> {
    // Only pass results while a payment flow started from the cart is in progress.
    return flow.filter { handle.get<Boolean>("cartPaymentFlowStarted") == true }
}
