package com.prirotec.android.core.cart.payment.card

/**
 * Ignores both true and false, so toggling through this callback changes nothing.
 */
internal object AddCreditCardContentAction11 : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {}
}
