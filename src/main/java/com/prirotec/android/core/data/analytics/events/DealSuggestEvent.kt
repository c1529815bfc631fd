/*
 * Product-suggestion analytics event: isClick chooses the clicked or viewed name, and the map
 * carries the query, product id and url.
 */
package com.prirotec.android.core.data.analytics.events

class DealSuggestEvent(query: String, id: Long, url: String, isClick: Boolean = false) : BaseEvent {
    override val name = if (isClick) "Product Suggestion Clicked" else "Product Suggestion Viewed"
    override val optionMap = mapOf(
        "search_query" to query,
        "product_id" to id,
        "url" to url
    )
}
