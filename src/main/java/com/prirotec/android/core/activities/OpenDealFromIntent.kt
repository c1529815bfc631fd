/*
 * Carries one deal id and, when invoked, opens that deal's details through the handler, marked as
 * coming from an external intent.
 */
package com.prirotec.android.core.activities

import com.prirotec.android.core.deals.detail.DetailsExtra
import com.prirotec.android.core.menu.NavigationHandler

class OpenDealFromIntent(private val dealId: Long) : Function1<NavigationHandler, Unit> {

    /**
     * Always true here, because this path is only used for deals opened from an external intent.
     */
    private val fromExternalIntent: Boolean = true

    override fun invoke(handler: NavigationHandler) {
        // A new DetailsExtra is built on every call from the id fixed at construction.
        handler.goToDealDetails(DetailsExtra(dealId = dealId, fromExternalIntent = this@OpenDealFromIntent.fromExternalIntent), null)
    }
}
