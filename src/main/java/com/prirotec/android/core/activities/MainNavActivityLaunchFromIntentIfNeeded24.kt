package com.prirotec.android.core.activities

import com.prirotec.android.core.menu.NavigationHandler

/**
 * Intent launch target that opens account settings.
 */
object MainNavActivityLaunchFromIntentIfNeeded24 : Function1<NavigationHandler, Unit> {

    override fun invoke(handler: NavigationHandler) = handler.goToAccountSettings()
}
