package com.prirotec.android.core.deals.detail

import com.prirotec.android.core.menu.NavigationHandler

/**
 * Goes to Account Settings first and then on to the Notifications settings.
 */
object NavigationCommit : (NavigationHandler) -> Unit {
    override fun invoke(handler: NavigationHandler) {
        // Order matters: account settings goes first so notifications opens on top of it.
        handler.goToAccountSettings()
        handler.goToNotifications()
    }
}
