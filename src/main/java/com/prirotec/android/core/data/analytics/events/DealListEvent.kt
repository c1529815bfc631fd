/*
 * Turns a deal list action (an impression, a click or an interaction) into a product analytics
 * event, decides whether it goes to the click stream and builds the property map. IMPRESSION and
 * CLICK have their own event names, and every other type becomes Product Interaction. The map
 * shares the list context keys, then branches: impressions nest the product in lists, while all
 * other types flatten the product fields and add list and search details.
 */
package com.prirotec.android.core.data.analytics.events

import com.prirotec.android.api.database.deals.Deal
import com.prirotec.android.core.data.analytics.ListItemAnalytics
import com.prirotec.android.core.data.analytics.events.DealListEventType.CLICK
import com.prirotec.android.core.data.analytics.events.DealListEventType.IMPRESSION
import com.prirotec.android.core.data.analytics.events.DealListEventType.INTERACTION_LESS
import com.prirotec.android.core.data.analytics.events.DealListEventType.INTERACTION_MORE
import com.prirotec.android.core.data.analytics.events.DealListEventType.INTERACTION_SHARE
import com.prirotec.android.core.data.analytics.events.DealListEventType.UNDO
import com.prirotec.android.core.data.analytics.toAnalyticsMap
import java.time.Instant

class DealListEvent(
    val deal: Deal,
    val type: DealListEventType,
    val analytics: ListItemAnalytics,
) : BaseEvent {

    override val name: String = when (type) {
        IMPRESSION -> "Product List Viewed"
        CLICK -> "Product Clicked"
        else -> "Product Interaction"
    }
    /**
     * Set once at construction, so it marks when the event was created, not when it is sent.
     */
    val timestamp: Instant = Instant.now()

    private fun isCustom(): Boolean = analytics.section == "list" || analytics.subsection == "top-picks"
    private fun isGrid(): Boolean = analytics.section == "grid"
    private fun isImpressionOrClick(): Boolean = type == IMPRESSION || type == CLICK
    private fun isRecentlyViewed(): Boolean = analytics.subsection == "recently-viewed"

    /**
     * Only impressions and clicks outside recently viewed, grid and custom lists go to the click stream.
     */
    val supportsClickStream: Boolean
        get() = !isRecentlyViewed() && !isGrid() && !isCustom() && isImpressionOrClick()

    /**
     * Computed getter, so the map is rebuilt on every read and two reads return separate
     * instances.
     */
    override val optionMap: Map<String, Any?>
        get() = mutableMapOf<String, Any?>(
            "section" to analytics.section,
            "subsection" to analytics.subsection,
            "list_count" to analytics.count
        ).apply {
            put("index", analytics.analyticsIndex)
            put("queryID", analytics.analyticsQueryId)
            // When set, the parent position is shifted to one-based, so 2 becomes 3.
            analytics.parentPosition?.let { put("position", it + 1) }
            // Only impressions and clicks get an eventType; interactions and undo send null.
            put("eventType", when (type) {
                IMPRESSION -> "view"
                CLICK -> "click"
                else -> null
            })
            val productMap = deal.toAnalyticsMap().apply {
                put("position", 1 + analytics.position)
            }
            // Impressions wrap the product in a one-element products list and put its id in
            // objectIDs instead of flattening it.
            if (type == IMPRESSION) { // impression specific params
                put("list_id", analytics.listId ?: "")
                put("category", analytics.category)
                put("url", analytics.url)
                put("objectIDs", mutableListOf(deal.dealId.toString()))
                put("products", mutableListOf(productMap))
            } else { // click/interaction specific params
                // Maps interaction types to labels; CLICK gives null, so no interaction key is
                // added for clicks.
                when (type) {
                    INTERACTION_MORE -> "show more"
                    INTERACTION_LESS -> "show less"
                    INTERACTION_SHARE -> "share"
                    UNDO -> "undo"
                    else -> null
                }?.let { put("interaction", it) }
                // Flattened product keys come after the shared keys, so the product's own position
                // replaces the parent-based position set above.
                putAll(productMap)
                put("list", analytics.listId ?: "")
                if (analytics.term?.isNotEmpty() == true) {
                    put("search_term", analytics.term)
                }
            }
            put("sorts", listOf(mapOf("type" to "default", "value" to analytics.sort)))
        }
}
