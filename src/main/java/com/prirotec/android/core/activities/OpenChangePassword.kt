/*
 * Singleton Function1 that makes two ordered navigation calls on the handler and ends on change
 * password.
 */
package com.prirotec.android.core.activities

import com.prirotec.android.core.menu.NavigationHandler

object OpenChangePassword : Function1<NavigationHandler, Unit> {

    /**
     * Account settings opens first so change password sits above it on the back stack.
     */
    override fun invoke(handler: NavigationHandler) {
        handler.goToAccountSettings()
        handler.goToChangePassword()
    }
}
