/*
 * Serializable size rating counts that fill SizeRatings directly from constructor values.
 */
package com.prirotec.android.api.database.deals

import com.prirotec.android.api.services.interfaces.SizeRatings

import java.io.Serializable

data class SizeRatingCounts(
    val sizeRatingTotalCount: Int?,
    override val verySmallCount: Int?,
    override val smallCount: Int?,
    override val normalCount: Int?,
    override val largeCount: Int?,
    override val veryLargeCount: Int?,
) : Serializable, SizeRatings {
    /**
     * Maps the differently named total onto the interface's totalCount, keeping null as null.
     */
    override val totalCount: Int? = sizeRatingTotalCount
}
