/*
 * Navigation step that takes a NavigationHandler and opens the reviews for the stored extra.
 */
package com.prirotec.android.core.activities

import com.prirotec.android.core.deals.detail.DetailsExtra
import com.prirotec.android.core.menu.NavigationHandler
import com.prirotec.android.core.menu.ReviewsExtra

class MainNavActivityLaunchFromIntentIfNeeded15Reviews(private val extra: ReviewsExtra) :
        Function1<NavigationHandler, Unit> {

    override fun invoke(handler: NavigationHandler) {
        // With a deal id, deal details are requested first, with a null second argument; without
        // one, only reviews open.
        extra.dealId?.let {
            handler.goToDealDetails(DetailsExtra(dealId = it), null)
        }
        handler.goToReviews(extra)
    }
}
