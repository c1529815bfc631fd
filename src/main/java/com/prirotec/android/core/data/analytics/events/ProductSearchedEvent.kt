package com.prirotec.android.core.data.analytics.events

import android.net.Uri

/**
 * Search event carrying the query and a search page url; a blank query gives the bare url,
 * otherwise the URI-encoded query goes into q.
 */
class ProductSearchedEvent(query: String) : BaseEvent {
    override val name = "Products Searched"
    override val optionMap = mapOf(
        "query" to query,
        "url" to if (query.isBlank()) {
            "https://storefront.example/search"
        } else {
            "https://storefront.example/search?q=${Uri.encode(query)}"
        }
    )
}
