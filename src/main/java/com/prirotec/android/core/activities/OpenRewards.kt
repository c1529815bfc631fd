/*
 * Singleton Function1 that forwards the handler to goToRewards and keeps no state between calls.
 */
package com.prirotec.android.core.activities

import com.prirotec.android.core.menu.NavigationHandler

/**
 * Intent launch target that opens rewards, passing false to the handler.
 */
object OpenRewards : Function1<NavigationHandler, Unit> {

    override fun invoke(handler: NavigationHandler) = handler.goToRewards(false)
}
