/*
 * Builds a view analytics event named "section/subsection" whose options always hold both parts
 * and add at most one extra key, chosen by section.
 */
package com.prirotec.android.core.data.analytics.events

class ViewEvent(
    val section: String,
    val subsection: String,
    @Suppress("unused") val isFeedView: Boolean = false,
    val sellerId: Long? = null,
    val searchTerm: String? = null,
    val dealId: Long? = null,
    @Suppress("unused") val url: String? = null
) : BaseEvent {
    override val name = "$section/$subsection"
    override val optionMap = mutableMapOf<String, Any>(
        "section" to section, "subsection" to subsection
    ).apply {
        // Each extra key needs both a matching section and a non-null value. For example, section
        // "seller" with sellerId 42 adds seller_id=42, but the same sellerId with section "search"
        // is dropped.
        if (section == "seller" && sellerId != null) {
            put("seller_id", sellerId)
        }

        if (section == "search" && searchTerm != null) {
            put("search_term", searchTerm)
        }

        if (section == "deal-detail" && dealId != null) {
            put("deal_id", dealId)
        }
    }
}
