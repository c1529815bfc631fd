package com.prirotec.android.core.cart.payment.card

/**
 * Calling it with any string, empty included, has no effect.
 */
internal object AddCreditCardContentAction4 : (String) -> Unit {
    override fun invoke(p1: String) {}
}
