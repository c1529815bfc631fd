/*
 * Singleton Function1 that makes two navigation calls on the given handler and ends on the
 * addresses screen.
 */
package com.prirotec.android.core.activities

import com.prirotec.android.core.menu.NavigationHandler

object OpenAddresses : Function1<NavigationHandler, Unit> {

    /**
     * Account settings opens first so addresses is stacked above it.
     */
    override fun invoke(handler: NavigationHandler) {
        handler.goToAccountSettings()
        handler.goToAddresses(false)
    }
}
