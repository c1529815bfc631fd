/*
 * Shared empty String callback for state changes in the add-card content.
 */
package com.prirotec.android.core.cart.payment.card

/**
 * Ignores the string it is given; calling it has no effect.
 */
internal object AddCreditCardContentNoOpStateChange : (String) -> Unit {
    override fun invoke(p1: String) {}
}
