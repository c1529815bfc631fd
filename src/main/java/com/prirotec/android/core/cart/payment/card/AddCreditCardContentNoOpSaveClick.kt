/*
 * Shared empty no-argument callback standing in for the save click.
 */
package com.prirotec.android.core.cart.payment.card

/**
 * Has no effect when called, so it can be invoked repeatedly.
 */
internal object AddCreditCardContentNoOpSaveClick : () -> Unit {
    override fun invoke() {}
}
