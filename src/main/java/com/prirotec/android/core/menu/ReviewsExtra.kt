/*
 * Parcelable arguments for a reviews screen; the review type and the section string are derived
 * from which ids are set, not stored.
 */
package com.prirotec.android.core.menu

import android.os.Parcelable
import com.prirotec.android.api.services.enums.ReviewFilterType
import com.prirotec.android.api.services.enums.ReviewType
import kotlinx.parcelize.Parcelize

@Parcelize
data class ReviewsExtra constructor(
    val sellerPath: String = "",
    val productId: Long? = null,
    val dealId: Long? = null,
    val filter: ReviewFilterType = ReviewFilterType.ANY
) : Parcelable {

    val reviewType: ReviewType
        get() = when {
            // Either id alone, e.g. dealId = 5 with productId null, gives PRODUCT_REVIEW and so
            // section "deal-detail".
            productId == null && dealId == null -> ReviewType.SELLER_REVIEW
            else -> ReviewType.PRODUCT_REVIEW
        }

    val section: String
        get() = when (reviewType) {
            ReviewType.PRODUCT_REVIEW -> "deal-detail"
            else -> "seller"
        }
}
