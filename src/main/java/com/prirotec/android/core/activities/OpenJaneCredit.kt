/*
 * Singleton Function1 that forwards the handler to goToJaneCredit and keeps no state.
 */
package com.prirotec.android.core.activities

import com.prirotec.android.core.menu.NavigationHandler

/**
 * Intent launch target that opens the Jane credit screen.
 */
object OpenJaneCredit : Function1<NavigationHandler, Unit> {

    override fun invoke(handler: NavigationHandler) = handler.goToJaneCredit()
}
