/*
 * Singleton Function1 that makes two ordered navigation calls on the handler and ends on edit
 * profile.
 */
package com.prirotec.android.core.activities

import com.prirotec.android.core.menu.NavigationHandler

object OpenEditProfile : Function1<NavigationHandler, Unit> {

    /**
     * Account settings opens first so edit profile is pushed above it.
     */
    override fun invoke(handler: NavigationHandler) {
        handler.goToAccountSettings()
        handler.goToEditProfile()
    }
}
