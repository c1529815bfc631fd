/*
 * Shared empty Boolean callback for default changes on the add-card screen.
 */
package com.prirotec.android.core.cart.payment.card

/**
 * Ignores both true and false; the flag is never stored.
 */
internal object AddCreditCardScreenNoOpDefaultChange : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {}
}
