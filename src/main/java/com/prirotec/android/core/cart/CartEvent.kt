/*
 * Defines the closed set of one-off events the cart sends or receives. Data classes carry values
 * such as totals, credit amounts or an error, and singleton objects act as bare signals. The
 * adapter sends AddressPicker with its default emptyWarning of false.
 */
package com.prirotec.android.core.cart

import com.prirotec.android.api.data.PaymentType

sealed class CartEvent {
    data class OrderTotalChange(
        val diffTotal: Double,
        val diffCredit: Double,
        val newCredit: Double
    ) : CartEvent()

    data class Error(
        val error: Throwable
    ) : CartEvent()

    data class AddressPicker(
        val emptyWarning: Boolean = false
    ) : CartEvent()

    data class PaymentPicker(
        val emptyWarning: Boolean = false,
        val type: PaymentType? = null
    ) : CartEvent()

    data class CreditPicker(
        val current: Double,
        val order: Double,
        val balance: Double
    ) : CartEvent()

    object KlarnaUI : CartEvent()
    object RequireCvv : CartEvent()
    object CheckoutRefresh : CartEvent()
    object Login : CartEvent()
}
