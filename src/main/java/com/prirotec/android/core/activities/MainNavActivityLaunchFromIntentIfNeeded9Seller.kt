/*
 * Navigation step that opens a seller profile, passing the stored seller id as the sellerPath of a
 * SellerExtra and the requested tab as its selected tab.
 */
package com.prirotec.android.core.activities

import com.prirotec.android.core.menu.NavigationHandler
import com.prirotec.android.core.menu.SellerExtra
import com.prirotec.android.core.menu.SellerProfileTab

/**
 * A null tab opens the seller's deals tab.
 */
class MainNavActivityLaunchFromIntentIfNeeded9Seller(private val sellerId: String, private val tab: SellerProfileTab?) : Function1<NavigationHandler, Unit> {

    override fun invoke(handler: NavigationHandler) {
        handler.goToSellerProfile(SellerExtra(sellerPath = sellerId, selectedTab = tab ?: SellerProfileTab.DEALS))
    }
}
