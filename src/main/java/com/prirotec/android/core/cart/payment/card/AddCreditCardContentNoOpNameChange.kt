/*
 * An object singleton, so every use of this name callback refers to one instance visible only
 * inside the module.
 */
package com.prirotec.android.core.cart.payment.card

/**
 * Does nothing with the value it is given, so every call has no effect; used where a text callback
 * is required.
 */
internal object AddCreditCardContentNoOpNameChange : (String) -> Unit {
    override fun invoke(p1: String) {}
}
