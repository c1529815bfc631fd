/*
 * Builds an add-to-cart conversion event by starting from the deal's analytics map and writing
 * cart details on top of it.
 */
package com.prirotec.android.core.data.analytics.events

import com.prirotec.android.api.database.deals.Deal
import com.prirotec.android.core.data.analytics.toAnalyticsMap

class ProductAddedEvent(
    deal: Deal,
    quantity: Int,
    isBuyNow: Boolean = false,
    index: String? = null,
    query: String? = null
) : BaseEvent {
    override val name = "Product Added"

    /**
     * put runs on the map returned by toAnalyticsMap, so keys set here replace any deal keys with
     * the same name.
     */
    override val optionMap = deal.toAnalyticsMap().apply {
        put("buy_now", isBuyNow)
        put("quantity", quantity)
        put("section", "deal-detail")
        put("subsection", "deal-detail")
        // A null index is stored as a null entry, not left out.
        put("index", index)
        put("eventType", "conversion")
        // Segmenting attributes are added only when non-null and non-empty; otherwise the key is
        // absent.
        if (!deal.segmentingAttributes.isNullOrEmpty()) {
            put("segmenting_attributes", deal.segmentingAttributes)
        }
    }
}
