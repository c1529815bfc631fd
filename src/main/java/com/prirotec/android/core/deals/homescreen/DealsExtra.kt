/*
 * Parcelable description of which deal list to show: a named feed, a search query or a set of ids.
 * The optional title, colour and nav settings default to null unless a variant overrides them, and
 * code and isHome work from whichever field that variant holds.
 */
package com.prirotec.android.core.deals.homescreen

import android.os.Parcelable
import com.prirotec.android.api.services.dto.DtoExploreNavItem
import com.prirotec.android.kotlinx.displayName
import kotlinx.parcelize.Parcelize

sealed class DealsExtra : Parcelable {
    @Parcelize
    data class Feed(val feed: String, override val title: String? = feed.displayName(), val parentFeed: String? = null) : DealsExtra()

    @Parcelize
    data class Search(val query: String) : DealsExtra()

    @Parcelize
    data class Ids(
        val ids: List<Long> = emptyList(),
        override val title: String? = null,
        val section: String = "",
        val subsection: String = "",
        val sort: String? = null
    ) : DealsExtra()

    open val title: String? get() = null
    open val backgroundColor: Int? get() = null
    open val initialSubCategories: List<DtoExploreNavItem>? get() = null
    open val showNavBar: Boolean? get() = null

    /**
     * Search("tv") gives "search?q=tv", Ids(listOf(1, 2)) gives "1,2", and an empty Ids gives an
     * empty string.
     */
    val code: String get() = when (this) {
        is Feed -> feed
        is Search -> "search?q=$query"
        is Ids -> ids.joinToString(",")
    }

    /**
     * Home and a default Ids() both count as home, as does any whitespace-only feed or query.
     */
    val isHome: Boolean get() = this is Feed && feed.isBlank() ||
        this is Search && query.isBlank() ||
        this is Ids && ids.isEmpty()

    companion object {
        @JvmField
        val Home = Feed("")
    }
}
