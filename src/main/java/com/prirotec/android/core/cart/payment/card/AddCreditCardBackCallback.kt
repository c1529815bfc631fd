/*
 * Wraps a NavigationHandler as a no-argument function whose only job is to navigate back.
 */
package com.prirotec.android.core.cart.payment.card

import com.prirotec.android.core.menu.NavigationHandler

class AddCreditCardBackCallback(
    private val navigationHandler: NavigationHandler
) :
    () -> Unit {
    override fun invoke() {
        navigationHandler.goBack()
    }
}
