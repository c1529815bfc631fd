/*
 * Shared empty String callback for Address2 changes in the add-card content.
 */
package com.prirotec.android.core.cart.payment.card

/**
 * Ignores the string it is given; no state changes.
 */
internal object AddCreditCardContentNoOpAddress2Change : (String) -> Unit {
    override fun invoke(p1: String) {}
}
