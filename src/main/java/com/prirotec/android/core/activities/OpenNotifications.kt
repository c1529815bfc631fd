/*
 * Singleton Function1 that makes two ordered navigation calls on the handler and ends on
 * notifications.
 */
package com.prirotec.android.core.activities

import com.prirotec.android.core.menu.NavigationHandler

object OpenNotifications : Function1<NavigationHandler, Unit> {

    /**
     * Account settings opens first so notifications sits above it and back returns to settings.
     */
    override fun invoke(handler: NavigationHandler) {
        handler.goToAccountSettings()
        handler.goToNotifications()
    }
}
