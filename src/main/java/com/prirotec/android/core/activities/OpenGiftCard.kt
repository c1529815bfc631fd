/*
 * Singleton Function1 that asks the handler for the gift card screen, passing null as its
 * argument.
 */
package com.prirotec.android.core.activities

import com.prirotec.android.core.menu.NavigationHandler

/**
 * Intent launch target that opens the gift card screen with no argument.
 */
object OpenGiftCard : Function1<NavigationHandler, Unit> {

    override fun invoke(handler: NavigationHandler) = handler.goToGiftCard(null)
}
