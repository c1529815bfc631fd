/*
 * Shared empty String callback for zip changes in the add-card content.
 */
package com.prirotec.android.core.cart.payment.card

/**
 * Ignores the string it is given; no state is read or written.
 */
internal object AddCreditCardContentNoOpZipChange : (String) -> Unit {
    override fun invoke(p1: String) {}
}
