/*
 * A single shared instance of an empty String callback for Address1 changes in the add-card
 * content.
 */
package com.prirotec.android.core.cart.payment.card

/**
 * Ignores its input, so the callback can be called any number of times with no effect.
 */
internal object AddCreditCardContentNoOpAddress1Change : (String) -> Unit {
    override fun invoke(p1: String) {}
}
