/*
 * Shared empty Boolean callback for default changes, one object reused by every caller.
 */
package com.prirotec.android.core.cart.payment.card

/**
 * Ignores both true and false, so toggling through this callback changes nothing.
 */
internal object AddCreditCardContentNoOpDefaultChange : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {}
}
