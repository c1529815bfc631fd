package com.prirotec.android.core.activities

import com.prirotec.android.core.menu.NavigationHandler
import com.prirotec.android.core.menu.SellerExtra
import com.prirotec.android.core.menu.SellerProfileTab
import kotlin.jvm.functions.Function1

/**
 * A null tab is passed through to SellerExtra unchanged.
 */
class MainNavActivityLaunchFromIntentIfNeeded9Seller(private val sellerId: String, private val tab: SellerProfileTab?) : Function1<NavigationHandler, Unit> {

    override fun invoke(handler: NavigationHandler) {
        handler.goToSellerProfile(SellerExtra(sellerId = sellerId, tab = tab))
    }
}
