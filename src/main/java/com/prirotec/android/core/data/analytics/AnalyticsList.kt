/*
 * Describes each list screen as a fixed set of five analytics attributes: section, subsection,
 * category, list id and URL. Singleton objects hold constant values, while data classes compute
 * category, id and URL from their parameters at construction, so equality and hashing compare only
 * those parameters.
 */
package com.prirotec.android.core.data.analytics

import android.net.Uri

/**
 * A user-facing list (home, search, feeds, favorites, sellers, ...) that analytics events are
 * attributed to.
 */
sealed class AnalyticsList(
    open val section: String,
    open val subsection: String,
    open val category: String,
    open val listId: String,
    open val url: String,
) {
    /**
     * Category is the feed code alone when the parent is null or blank; parent "outdoor" with feed
     * "tents" gives "outdoor/tents".
     */
    data class Feed(val feedCode: String, val parentCode: String? = null) : AnalyticsList(
        section = "feed",
        subsection = feedCode,
        category = if (parentCode.isNullOrBlank()) feedCode else "$parentCode/$feedCode",
        listId = feedCode,
        url = "https://store.example/f/$feedCode",
    )

    object SneakPeeks :
        AnalyticsList(
            section = "sneak-peek",
            subsection = "sneak-peek",
            category = "sneak-peeks",
            listId = "sneak-peeks",
            url = "https://store.example/sneak-peeks",
        )

    /** The home screen list. */
    object Home :
        AnalyticsList(
            section = "homescreen",
            subsection = "homescreen",
            category = "home",
            listId = "home",
            url = "https://store.example/",
        )

    /**
     * A null term still yields "search-" for category and list id, and only the URL tells blank
     * from non-blank; term "red shoes" gives "search-red shoes" and query "q=red%20shoes".
     */
    data class Search(val term: String? = null) :
        AnalyticsList(
            section = "search",
            subsection = "search-results",
            category = "search-${term ?: ""}",
            listId = "search-${term ?: ""}",
            url =
                if (term.isNullOrBlank()) "https://store.example/search"
                else "https://store.example/search?q=${Uri.encode(term)}",
        )

    /**
     * Subsection also sets category and list id; any subsection besides the two matched values
     * maps to the plain favorites URL.
     */
    data class Favorites(
        override val subsection: String,
    ) :
        AnalyticsList(
            section = "favorites",
            subsection = subsection,
            category = subsection,
            listId = subsection,
            url =
                when (subsection) {
                    "favorites-sneak-peek" -> "https://store.example/favorites/sneak-peeks"
                    "favorites-history" -> "https://store.example/favorites/history"
                    else -> "https://store.example/favorites"
                },
        ) {
        // This subsection value falls through to the plain favorites URL.
        val isLive get() = subsection == "favorites-live-deals"
    }

    /** The recently viewed screen. */
    object RecentlyViewed :
        AnalyticsList(
            section = "settings",
            subsection = "recently-viewed",
            category = "recently-viewed",
            listId = "recently-viewed",
            url = "https://store.example/recently-viewed",
        )

    /**
     * Seller 42 gives category and id "seller-42"; relativeUrl is appended after the host
     * unchanged, and a null or blank one leaves url empty.
     */
    data class Seller(
        val sellerId: Long? = null,
        val relativeUrl: String? = null,
    ) :
        AnalyticsList(
            section = "seller",
            subsection = "deals",
            category = if (sellerId == null) "seller" else "seller-$sellerId",
            listId = if (sellerId == null) "seller" else "seller-$sellerId",
            url = if (relativeUrl.isNullOrBlank()) "" else "https://store.example$relativeUrl",
        )

    /**
     * Every attribute is an empty string.
     */
    object Empty : AnalyticsList(section = "", subsection = "", category = "", listId = "", url = "")

    /**
     * Overrides the base properties so constructor values are exposed; list id defaults to
     * subsection, while category and url stay empty.
     */
    data class Custom(
        override val subsection: String,
        override val listId: String = subsection,
        override val section: String = "list",
    ) : AnalyticsList(section, subsection = subsection, category = "", listId = listId, url = "")
}
