package com.prirotec.android.api.database.deals

import com.prirotec.android.api.services.interfaces.SizeRatings

import java.io.Serializable

data class ShoeWidthRatingCounts(
    val shoeWidthRatingTotalCount: Int?,
    val widthNarrowCount: Int?,
    val widthNormalCount: Int?,
    val widthWideCount: Int?,
) : Serializable, SizeRatings {
    // Width ratings are shown on the size scale: narrow, normal and wide; the small and large steps stay empty.
    override val totalCount: Int? = shoeWidthRatingTotalCount
    override val verySmallCount: Int? = widthNarrowCount
    /**
     * Zero, not null, so these steps read as empty counts; the getters have no backing field, so
     * nothing is serialized for them.
     */
    override val smallCount: Int?
        get() = 0
    override val normalCount: Int? = widthNormalCount
    override val largeCount: Int?
        get() = 0
    override val veryLargeCount: Int? = widthWideCount
}
