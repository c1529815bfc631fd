/*
 * Shared empty String callback for Address1 changes on the add-card screen.
 */
package com.prirotec.android.core.cart.payment.card

/**
 * Ignores the string it is given; nothing is stored.
 */
internal object AddCreditCardScreenNoOpAddress1Change : (String) -> Unit {
    override fun invoke(p1: String) {}
}
