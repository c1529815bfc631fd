/*
 * Shared empty String callback for Cvv changes on the screen.
 */
package com.prirotec.android.core.cart.payment.card

/**
 * Ignores its input; repeated calls have no effect.
 */
internal object AddCreditCardScreenNoOpCvvChange : (String) -> Unit {
    override fun invoke(p1: String) {}
}
