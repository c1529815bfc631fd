/*
 * Readiness and default stay true only if they already were and isReadyToPay is true.
 */
package com.prirotec.android.core.cart

fun googlePayState(isReadyToPay: Boolean, currentState: GooglePayState): GooglePayState {
    return GooglePayState(
        isReady = currentState.isReady && isReadyToPay,
        isDefault = currentState.isDefault && isReadyToPay
    )
}
