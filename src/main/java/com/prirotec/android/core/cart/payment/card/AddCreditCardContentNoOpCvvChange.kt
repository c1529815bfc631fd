/*
 * Shared empty String callback for Cvv changes in the add-card content.
 */
package com.prirotec.android.core.cart.payment.card

/**
 * Ignores the string it is given; nothing is stored or sent.
 */
internal object AddCreditCardContentNoOpCvvChange : (String) -> Unit {
    override fun invoke(p1: String) {}
}
