/*
 * Builds a product view event from the deal's analytics map, plus fixed deal-detail sections and
 * the caller's index and query id.
 */
package com.prirotec.android.core.data.analytics.events

import com.prirotec.android.api.database.deals.Deal
import com.prirotec.android.core.data.analytics.toAnalyticsMap

class ProductViewedEvent(
    deal: Deal,
    analyticsIndex: String? = null,
    analyticsQuery: String? = null
) : BaseEvent {
    override val name = "Product Viewed"

    override val optionMap = deal.toAnalyticsMap().apply {
        put("section", "deal-detail")
        put("subsection", "deal-detail")
        // A null index or query is stored as a null entry; eventType marks this event as a view,
        // while adds use conversion.
        put("index", analyticsIndex)
        put("queryID", analyticsQuery)
        put("eventType", "view")
    }
}
