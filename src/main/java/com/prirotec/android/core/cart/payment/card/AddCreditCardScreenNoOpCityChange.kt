/*
 * Shared empty String callback for city changes on the add-card screen.
 */
package com.prirotec.android.core.cart.payment.card

/**
 * Ignores its argument, so duplicate values change nothing.
 */
internal object AddCreditCardScreenNoOpCityChange : (String) -> Unit {
    override fun invoke(p1: String) {}
}
