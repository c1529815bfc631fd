/*
 * Shared empty String callback for expiration fill in the add-card content.
 */
package com.prirotec.android.core.cart.payment.card

/**
 * Calling it with any string, empty included, has no effect.
 */
internal object AddCreditCardContentNoOpExpirationFill : (String) -> Unit {
    override fun invoke(p1: String) {}
}
