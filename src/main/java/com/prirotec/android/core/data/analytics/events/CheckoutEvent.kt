/*
 * Builds a checkout analytics event from the checkout state, replacing the products entry with a
 * single buy-now deal when one is given.
 */
package com.prirotec.android.core.data.analytics.events

import com.prirotec.android.api.database.deals.Deal
import com.prirotec.android.core.cart.CheckoutState
import com.prirotec.android.core.data.analytics.toAnalyticsMap

class CheckoutEvent(
    override val name: String,
    checkoutState: CheckoutState,
    checkoutId: String,
    buyNowDeal: Deal?,
    buyNowQuantity: Int?,
) : BaseEvent {

    override val optionMap: Map<String, Any?> = checkoutState.toAnalyticsMap(
        isBuyNow = buyNowDeal != null, checkoutId = checkoutId
    ).apply {
        // A buy-now deal takes precedence over the cart contents, and a missing buyNowQuantity is
        // sent as 0; without a buy-now deal, the cart items are used.
        this["products"] = buyNowDeal?.let {
            listOf(buyNowDeal.toAnalyticsMap()
                .also { it["quantity"] = buyNowQuantity ?: 0 })
        } ?: checkoutState.cart.items.toAnalyticsMap()
    }
}
