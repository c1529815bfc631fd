/*
 * Defines the closed set of row kinds an explore list can hold, each carrying the data its row
 * needs. Most are data classes compared by content, while PortraitBanner and TrendingItem carry
 * nothing and treat all their instances as equal. MoreBtn can be built straight from a preview,
 * choosing its link target by the preview's type.
 */
package com.prirotec.android.core.deals.explore

import com.prirotec.android.api.database.deals.Deal
import com.prirotec.android.api.services.dto.DtoActiveCollectionList
import com.prirotec.android.api.services.dto.DtoExploreBanners
import com.prirotec.android.api.services.dto.DtoExploreNav
import com.prirotec.android.api.services.dto.DtoExplorePreview
import com.prirotec.android.api.services.dto.DtoExploreTrending
import com.prirotec.android.api.services.dto.DtoSneakPeekInfo
import com.prirotec.android.api.services.enums.ExploreType
import com.prirotec.android.core.deals.homescreen.DealsExtra

sealed class ExploreListItem {
    /** App update row; dropped by the view model when no update is available. */
    object AppUpdate : ExploreListItem()


    data class SneakPeekTimer(val info: DtoSneakPeekInfo) : ExploreListItem()

    data class Banner(val data: DtoExploreBanners) : ExploreListItem()

    data class Nav(val data: DtoExploreNav) : ExploreListItem()

    data class Trending(val data: DtoExploreTrending) : ExploreListItem()

    /**
     * All instances are equal and share hash 0, so any two PortraitBanner rows count as the same
     * item in equality checks.
     */
    class PortraitBanner : ExploreListItem() {
        override fun equals(other: Any?): Boolean = this === other || other is PortraitBanner

        override fun hashCode(): Int = 0

        override fun toString(): String = "PortraitBanner(data=null)"
    }

    class TrendingItem : ExploreListItem() {
        override fun equals(other: Any?): Boolean = this === other || other is TrendingItem

        override fun hashCode(): Int = 0

        override fun toString(): String = "TrendingItem(data=null)"
    }

    /**
     * As a data class, two rows are equal only when the deal and all five other fields match.
     */
    data class ExploreDeal(
        val deal: Deal,
        val subsection: String?,
        val sort: String?,
        val isLite: Boolean,
        val isFavorite: Boolean,
        val isAppExclusive: Boolean
    ) : ExploreListItem()

    data class Collection(val data: DtoActiveCollectionList) : ExploreListItem()

    /**
     * showNewBadge defaults to false, so callers pass it only to show the badge.
     */
    data class Title(
        val title: String,
        val subtitle: String?,
        val type: ExploreType,
        val subsection: String?,
        val hasLinkAtTop: Boolean,
        val moreBtn: MoreBtn?,
        val showNewBadge: Boolean = false
    ) : ExploreListItem()

    data class MoreBtn(
        val title: String,
        val seeMoreText: String?,
        val subsection: String,
        val type: ExploreType,
        val argExtra: DealsExtra
    ) : ExploreListItem() {
        /**
         * Copies the preview's fields and picks argExtra by type: TOP_PICKS links to an Ids list
         * of the preview's deal ids under section "list", and any other type links to a Feed built
         * from seeMoreFeedCode.
         */
        constructor(preview: DtoExplorePreview) : this(
            title = preview.title,
            seeMoreText = preview.seeMoreText,
            subsection = preview.subsectionCode,
            type = preview.type,
            argExtra = when (preview.type) {
                ExploreType.TOP_PICKS -> DealsExtra.Ids(
                    title = preview.title,
                    section = "list",
                    subsection = preview.subsectionCode,
                    ids = preview.dealIds
                )
                else -> DealsExtra.Feed(preview.seeMoreFeedCode ?: "")
            }
        )
    }
}
