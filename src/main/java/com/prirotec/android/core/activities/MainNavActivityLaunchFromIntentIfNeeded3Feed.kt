/*
 * Navigation step that opens the deals screen for the stored feed, with settings read from the
 * activity when it is invoked.
 */
package com.prirotec.android.core.activities

import com.prirotec.android.core.deals.homescreen.DealsExtra
import com.prirotec.android.core.menu.NavigationHandler

class MainNavActivityLaunchFromIntentIfNeeded3Feed(private val feed: String, private val activity: MainNavActivity) : Function1<NavigationHandler, Unit> {

    override fun invoke(handler: NavigationHandler) {
        // `with` brings the parentFeed extension on Intent from intentOptions into scope.
        val parentFeed = with(MainNavActivity.intentOptions) { activity.intent.parentFeed }
        handler.goToDeals(DealsExtra.Feed(feed, parentFeed = parentFeed), activity.intentFreeShipping, activity.intentSortOption)
    }
}
