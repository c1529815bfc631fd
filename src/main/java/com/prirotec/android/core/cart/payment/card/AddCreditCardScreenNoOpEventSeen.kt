/*
 * Shared empty Int callback for the add-card screen's event seen notification.
 */
package com.prirotec.android.core.cart.payment.card

/**
 * Ignores the number, including zero and negative values; calling it has no effect.
 */
internal object AddCreditCardScreenNoOpEventSeen : (Int) -> Unit {
    override fun invoke(p1: Int) {}
}
