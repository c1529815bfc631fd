/*
 * Holds the payment picker's screen state. Every field has a default, so PaymentStateData() gives
 * the empty, not-loading state.
 */
package com.prirotec.android.core.cart.payment.picker

data class PaymentStateData(
    val loading: Boolean = false,
    val clientToken: String? = null,
    val payments: List<UiPaymentItem> = emptyList(),
    val serverDefaultToken: String? = null,
    val clientDefaultToken: String? = null,
    val hasGooglePay: Boolean = false,
)
