/*
 * Holds deal and seller ids, section, subsection, optional review metrics and an average rating as
 * an event with an empty name.
 */
package com.prirotec.android.core.data.analytics.events

import com.prirotec.android.api.database.deals.DealReviewMetrics

class ReviewDistributionImpressionEvent(
    val dealId: Long?,
    val sellerId: Long?,
    val section: String,
    val subSection: String,
    val metrics: DealReviewMetrics? = null,
    val avgRating: Float? = null
) : BaseEvent {
    override val name = ""
}
