/*
 * Shared empty String callback for number changes in the add-card content.
 */
package com.prirotec.android.core.cart.payment.card

/**
 * Ignores its argument, so any string passed in is dropped without effect.
 */
internal object AddCreditCardContentNoOpNumberChange : (String) -> Unit {
    override fun invoke(p1: String) {}
}
