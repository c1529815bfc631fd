/*
 * Navigation step that sends the handler to order history for the stored order and sub-order ids.
 */
package com.prirotec.android.core.activities

import com.prirotec.android.core.menu.NavigationHandler

class MainNavActivityLaunchFromIntentIfNeeded29Order(private val orderId: Long, private val subOrderId: Long) : Function1<NavigationHandler, Unit> {

    override fun invoke(handler: NavigationHandler) {
        handler.goToOrderHistory(orderId, subOrderId)
    }
}
