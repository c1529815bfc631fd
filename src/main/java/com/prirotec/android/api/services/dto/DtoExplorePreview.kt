/*
 * A JSON model of one explore preview section, which also holds a filtered id list and a slot for
 * deals attached after parsing.
 */
package com.prirotec.android.api.services.dto

import com.prirotec.android.api.database.deals.Deal
import com.prirotec.android.api.services.enums.ExploreType
import com.prirotec.android.api.services.interfaces.ExploreData
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DtoExplorePreview(
    val title: String,
    val subtitle: String?,
    val seeMoreFeedCode: String?,
    val seeMoreText: String?,
    val dealIds: List<Long> = emptyList(),
    val dealSort: String?,
    override val subsectionCode: String,
    val hasLinkAtTop: Boolean = false,
    val type: ExploreType = ExploreType.PREVIEW,
    val sneakPeekInfo: DtoSneakPeekInfo? = null,
    val deals: List<DtoDeal>? = null,
    val sponsoredDealIds: List<Long>? = null,
) : ExploreData {
    // Top picks keep only their first four deal ids
    val shownIds: List<Long> = when (type) {
        // This is computed once, from the constructor values. For example, TOP_PICKS with ids
        // [1,2,3,4,5,6] gives [1,2,3,4], and fewer than four ids are kept as they are.
        ExploreType.TOP_PICKS -> dealIds.take(4)
        else -> dealIds
    }

    /**
     * This is not a constructor parameter, and the JSON adapter never reads or writes it, so it is
     * always empty after parsing until it is assigned.
     */
    @Transient
    var hydratedDeals: List<Deal> = emptyList()
}
