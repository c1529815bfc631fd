package com.prirotec.android.core.cart.payment.card

/**
 * Ignores the string it is given; no state changes.
 */
internal object AddCreditCardScreenAction20 : (String) -> Unit {
    override fun invoke(p1: String) {}
}
