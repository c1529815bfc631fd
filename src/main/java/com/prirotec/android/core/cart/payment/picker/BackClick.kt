package com.prirotec.android.core.cart.payment.picker

import com.prirotec.android.core.menu.NavigationHandler

/**
 * Holds only the navigation handler and delegates straight to its back action.
 */
private class BackClick(private val navigationHandler: NavigationHandler) : () -> Unit {
    override fun invoke() {
        navigationHandler.goBack()
    }
}
