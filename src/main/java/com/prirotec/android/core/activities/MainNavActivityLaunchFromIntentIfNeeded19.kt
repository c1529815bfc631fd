package com.prirotec.android.core.activities

import com.prirotec.android.core.menu.NavigationHandler
import kotlin.jvm.functions.Function1

/**
 * Intent launch target that opens the gift card screen with no argument.
 */
object MainNavActivityLaunchFromIntentIfNeeded19 : Function1<NavigationHandler, Unit> {

    override fun invoke(handler: NavigationHandler) = handler.goToGiftCard(null)
}
