/*
 * Public singleton of type () -> Unit, unlike its internal siblings in this package, so other
 * modules can reference it.
 */
package com.prirotec.android.core.cart.payment.card

/**
 * Invoking this object does nothing; it only satisfies the no-argument function type.
 */
object AddCreditCardScreenNoOpSaveClick : () -> kotlin.Unit  {
    override fun invoke(){}
  }
