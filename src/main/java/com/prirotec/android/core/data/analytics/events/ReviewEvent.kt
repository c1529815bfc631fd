/*
 * Describes a seller review shown in a list: its section, subsection, position and count, its ids
 * and its rating, as an event with an empty name.
 */
package com.prirotec.android.core.data.analytics.events

import com.prirotec.android.api.services.dto.DtoSellerReview
import com.prirotec.android.core.data.analytics.ListItemAnalytics

class ReviewEvent(
    val section: String,
    val subsection: String,
    val position: Int,
    val count: Int,
    val reviewId: Long,
    val dealId: Long,
    val productId: Long?,
    val sellerId: Long?,
    val rating: Int
) : BaseEvent {
    /**
     * Takes list placement from the analytics object and the review fields from the DTO, while the
     * seller id is passed in separately.
     */
    constructor(review: DtoSellerReview, sellerId: Long?, analytics: ListItemAnalytics) : this(
        section = analytics.section,
        subsection = analytics.subsection,
        position = analytics.position,
        count = analytics.count,
        reviewId = review.reviewId,
        dealId = review.dealId,
        productId = review.productId,
        sellerId = sellerId,
        rating = review.rating
    )

    override val name: String = ""
}
