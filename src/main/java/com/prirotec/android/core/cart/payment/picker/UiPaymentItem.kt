/*
 * Pairs a saved payment method with its display data; the method's token keys its list row.
 */
package com.prirotec.android.core.cart.payment.picker

import com.prirotec.android.api.services.interfaces.PaymentMethod

data class UiPaymentItem(
    val method: PaymentMethod,
    val isDefault: Boolean,
    val paymentSize: Int,
)
