/*
 * Turns a submitted review into an event; ids become strings, and a missing review id or body
 * becomes an empty string.
 */
package com.prirotec.android.core.data.analytics.events

import com.prirotec.android.api.services.dto.DtoProductReview

class ProductReviewedEvent(data: DtoProductReview) : BaseEvent {
    override val name = "Product Reviewed"
    override val optionMap = mapOf(
        "product_id" to "${data.reviewableDealId}",
        "review_id" to (data.reviewId?.toString() ?: ""),
        "review_body" to (data.body ?: ""),
        "rating" to data.rating
    )
}
