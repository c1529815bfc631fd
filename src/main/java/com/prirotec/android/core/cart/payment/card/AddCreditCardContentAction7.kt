package com.prirotec.android.core.cart.payment.card

/**
 * Ignores the string it is given; no state changes.
 */
internal object AddCreditCardContentAction7 : (String) -> Unit {
    override fun invoke(p1: String) {}
}
