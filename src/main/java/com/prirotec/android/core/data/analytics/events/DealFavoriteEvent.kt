/*
 * Reports adding a deal to favorites or removing it, merging list context from ListItemAnalytics
 * with the deal's analytics map. It also tells whether the event belongs in the click stream.
 */
package com.prirotec.android.core.data.analytics.events

import com.prirotec.android.api.database.deals.Deal
import com.prirotec.android.core.data.analytics.ListItemAnalytics
import com.prirotec.android.core.data.analytics.toAnalyticsMap

class DealFavoriteEvent(
    val deal: Deal,
    val isFavorite: Boolean,
    val analytics: ListItemAnalytics,
) : BaseEvent {

    override val name: String = when (isFavorite) {
        true -> "Product Added to Favorites"
        else -> "Product Removed from Favorites"
    }

    override val optionMap: Map<String, Any?> = mutableMapOf<String, Any?>(
            "section" to analytics.section,
            "subsection" to analytics.subsection,
            "list_count" to analytics.count
        ).apply {
            // Deal fields are merged after section, subsection and list_count, so any same-named
            // deal key replaces them; position is shifted to one-based.
            putAll(deal.toAnalyticsMap().apply {
                put("position", 1 + analytics.position)
            })
            put("list", analytics.listId ?: "")
            if (!deal.segmentingAttributes.isNullOrEmpty()) {
                put("segmenting_attributes", deal.segmentingAttributes)
            }
            // search_term is added only when the term is neither null nor empty.
            if (analytics.term?.isNotEmpty() == true) {
                put("search_term", analytics.term)
            }
            // The sort is wrapped as a one-element list tagged as the default type.
            put("sorts", listOf(mapOf("type" to "default", "value" to analytics.sort)))
        }

    /**
     * Custom lists and top picks are excluded from the click stream.
     */
    private fun isCustom(): Boolean = analytics.section == "list" || analytics.subsection == "top-picks"
    private fun isRecentlyViewed(): Boolean = analytics.subsection == "recently-viewed"

    /**
     * False for custom lists, top picks and the recently viewed subsection.
     */
    val supportsClickStream: Boolean
        get() = !isCustom() && !isRecentlyViewed()
}
