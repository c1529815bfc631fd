/*
 * Singleton Function1 that forwards the handler to goToOrderHistory, with no arguments.
 */
package com.prirotec.android.core.activities

import com.prirotec.android.core.menu.NavigationHandler

/**
 * Intent launch target that opens order history without a specific order.
 */
object OpenOrderHistory : Function1<NavigationHandler, Unit> {

    override fun invoke(handler: NavigationHandler) = handler.goToOrderHistory()
}
