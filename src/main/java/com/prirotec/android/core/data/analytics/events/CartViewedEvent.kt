/*
 * Reports opening the cart, with the cart items converted by toAnalyticsMap into the products
 * entry under the cart section.
 */
package com.prirotec.android.core.data.analytics.events

import com.prirotec.android.api.services.dto.DtoCartItem
import com.prirotec.android.core.data.analytics.toAnalyticsMap

class CartViewedEvent(cartItems: List<DtoCartItem>) : BaseEvent {

    override val name: String = "Cart Viewed"
    override val optionMap: Map<String, Any?> = mapOf(
        "cart_id" to "",
        "section" to "cart",
        "subsection" to "cart",
        "products" to cartItems.toAnalyticsMap()
    )
}
