/*
 * Holds one analytics tracking event as a data record that can be serialized both by Java
 * serialization and, through TrackerEventJsonAdapter, by Moshi. The companion factories fill only
 * the fields a given kind of event needs and leave every other field null. newDealClick works out
 * the event type from list analytics, and toString gives a compact one-line form suited to logs.
 */
package com.prirotec.android.core.data.tracker.events

import com.prirotec.android.api.database.deals.Deal
import com.prirotec.android.core.data.analytics.ListItemAnalytics
import com.prirotec.android.core.data.tracker.TrackerType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class TrackerEvent(
        override val type: TrackerType,
        val section: String,
        val subsection: String,
        val dealSort: String? = null,
        val searchTerm: String? = null,
        var url: String? = null,
        var medium: String? = null,
        val dealId: Long? = null,
        val optionValueId: Long? = null,
        val janeDropId: Long? = null,
        val sellerId: Long? = null,
        val orderId: Long? = null,
        val dealPositionIndex: Int? = null,
        val dealCount: Int? = null,
        @Json(name = "isSoldOut") val soldOut: Boolean? = null,
        @Json(name = "isExpired") val expired: Boolean? = null,
        @Json(name = "isSneakPeek") val sneakPeek: Boolean? = null,
        @Json(name = "isSuccess") var success: Boolean? = null
) : Serializable, TrackerObject {

    companion object {

        fun newDealClick(deal: Deal, analytics: ListItemAnalytics): TrackerEvent {
            // The term is checked first, so a click with term "shoes" and sort "price" becomes a
            // search click; only an empty or null term lets the sort decide between unsorted and
            // sorted.
            val trackerType = when {
                analytics.term.isNullOrEmpty().not() ->
                    TrackerType.TYPE_DEAL_SEARCH_CLICK
                analytics.clickstreamSort.isNullOrEmpty() ->
                    TrackerType.TYPE_DEAL_UNSORTED_CLICK
                else -> TrackerType.TYPE_DEAL_SORTED_CLICK
            }

            // analytics.position is shifted by one, so position 0 is recorded as dealPositionIndex
            // 1.
            return TrackerEvent(type = trackerType,
                    section = analytics.section,
                    subsection = analytics.subsection,
                    dealId = deal.dealId,
                    dealPositionIndex = analytics.position + 1,
                    dealCount = analytics.count,
                    soldOut = deal.isSoldOut,
                    dealSort = analytics.clickstreamSort,
                    searchTerm = analytics.term)
        }

        fun newScreenView(type: TrackerType, section: String, subSection: String, searchTerm: String? = null,
                          sellerId: Long? = null, dealId: Long? = null, url: String? = null) =
                TrackerEvent(type = type, section = section, subsection = subSection, searchTerm = searchTerm,
                        sellerId = sellerId, dealId = dealId, url = url)

        /**
         * The options argument is stored as optionValueId.
         */
        fun newScreenClick(type: TrackerType, section: String, subsection: String, url: String? = null,
                           dealId: Long? = null, options: Long? = null) =
                TrackerEvent(type = type, section = section, subsection = subsection, url = url,
                        dealId = dealId, optionValueId = options)

        fun newOrderShare(section: String, subsection: String, orderId: Long) =
                TrackerEvent(type = TrackerType.TYPE_SHARE, section = section, subsection = subsection, orderId = orderId)

        fun newDealShare(section: String, subsection: String, dealId: Long, dealSort: String? = null) =
                TrackerEvent(type = TrackerType.TYPE_SHARE, section = section, subsection = subsection,
                        dealId = dealId, dealSort = dealSort)
    }

    override fun toString(): String {
        return buildString {
            append("$type $section/$subsection")
            // Only the first non-null id in the order option, deal, seller, order is shown, so an
            // event with dealId 5 and optionValueId 9 prints " optionId 9".
            val id = when {
                optionValueId != null -> " optionId $optionValueId"
                dealId != null -> " dealId $dealId"
                sellerId != null -> " sellerId $sellerId"
                orderId != null -> " orderId $orderId"
                else -> ""
            }
            append(id)
            // The position is printed only when both the index and the count are non-null, for
            // example " pos : 3/20".
            dealPositionIndex?.let { dealCount?.let { count -> append(" pos : $dealPositionIndex/$count") } }
            // The url is appended only together with a medium; a url on its own is left out.
            if (medium != null && url != null) {
                append(" $url via $medium")
            }
        }
    }
}
