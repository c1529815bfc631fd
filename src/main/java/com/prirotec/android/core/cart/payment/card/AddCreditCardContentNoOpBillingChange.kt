/*
 * Shared empty Boolean callback for billing changes in the add-card content.
 */
package com.prirotec.android.core.cart.payment.card

/**
 * Ignores the flag it is given; either value has no effect.
 */
internal object AddCreditCardContentNoOpBillingChange : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {}
}
