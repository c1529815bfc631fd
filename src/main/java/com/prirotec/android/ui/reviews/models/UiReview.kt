/*
 * Holds one review as the UI shows it, with an optional seller response and size and width
 * ratings.
 */
package com.prirotec.android.ui.reviews.models

import com.prirotec.android.core.data.enums.SizeRatingType
import com.prirotec.android.core.data.enums.WidthRatingType
import java.time.Instant

data class UiReview(
    val id: Long,
    val userName: String,
    val rating: Int,
    val date: Instant,
    val body: String,
    val sellerResponse: String?,
    val sellerResponseDate: Instant?,
    val productName: String?,
    val productUrl: String?,
    val dealId: Long,
    val productId: Long?,
    val customerRecommends: Boolean?,
    val sizeRating: SizeRatingType?,
    val shoeWidthRating: WidthRatingType?
)
{
    /**
     * No-argument constructor sets id and dealId to 0, strings to empty, rating to 1, date to the
     * current instant, and every nullable field to null.
     */
    constructor(): this(0L, "", 1, Instant.now(), "", null, null, null, null, 0L, null, null, null, null)
}
