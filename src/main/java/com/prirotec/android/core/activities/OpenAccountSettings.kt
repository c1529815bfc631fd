/*
 * Singleton Function1 that forwards a NavigationHandler to its account settings route and holds no
 * state.
 */
package com.prirotec.android.core.activities

import com.prirotec.android.core.menu.NavigationHandler

/**
 * Intent launch target that opens account settings.
 */
object OpenAccountSettings : Function1<NavigationHandler, Unit> {

    override fun invoke(handler: NavigationHandler) = handler.goToAccountSettings()
}
