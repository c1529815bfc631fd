package com.prirotec.android.core.cart.payment.card

/**
 * Ignores its argument, so repeated or duplicate values have no effect.
 */
internal object AddCreditCardContentAction8 : (String) -> Unit {
    override fun invoke(p1: String) {}
}
