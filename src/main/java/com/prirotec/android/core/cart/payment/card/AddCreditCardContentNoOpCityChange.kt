/*
 * Shared empty String callback for city changes in the add-card content.
 */
package com.prirotec.android.core.cart.payment.card

/**
 * Ignores its argument, so repeated or duplicate values have no effect.
 */
internal object AddCreditCardContentNoOpCityChange : (String) -> Unit {
    override fun invoke(p1: String) {}
}
