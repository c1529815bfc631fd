/*
 * Singleton Function1 that makes two ordered navigation calls and ends on payments, passing null
 * and false.
 */
package com.prirotec.android.core.activities

import com.prirotec.android.core.menu.NavigationHandler

object OpenPayments : Function1<NavigationHandler, Unit> {

    /**
     * Account settings opens first so payments is stacked above it.
     */
    override fun invoke(handler: NavigationHandler) {
        handler.goToAccountSettings()
        handler.goToPayments(null, false)
    }
}
