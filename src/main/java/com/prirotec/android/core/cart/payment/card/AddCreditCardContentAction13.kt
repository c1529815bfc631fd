package com.prirotec.android.core.cart.payment.card

/**
 * Has no effect when called, so it can be invoked repeatedly.
 */
internal object AddCreditCardContentAction13 : () -> Unit {
    override fun invoke() {}
}
