/*
 * Defines the immutable row models for a deal detail list as one sealed hierarchy, so a `when`
 * over DetailsListItem can cover every row kind without an else branch. Each subclass is a data
 * class that holds only what its row needs, which gives it value equality and copy(). ProductInfo
 * and SellerProfile can also be built directly from a Deal.
 */
package com.prirotec.android.core.deals.detail.holders

import com.prirotec.android.api.database.deals.Deal
import com.prirotec.android.api.database.deals.DealCampaign
import com.prirotec.android.api.database.deals.DealFeature
import com.prirotec.android.api.database.deals.DealReviewMetrics
import com.prirotec.android.api.database.deals.DealTrait
import com.prirotec.android.api.services.dto.DtoSellerReview
import com.prirotec.android.api.user.UserError
import com.prirotec.android.core.deals.detail.AssociationItem
import java.time.Instant

sealed class DetailsListItem {

    data class Error(val userError: UserError) : DetailsListItem()

    data class Title(
        val deal: Deal,
        val isAppExclusive: Boolean
    ) : DetailsListItem()

    data class Thumbnails(val dealId: Long, val imageList: List<String>) : DetailsListItem()

    /**
     * remainingQuantity and isLowQuantity are passed in separately rather than derived one from
     * the other, so whoever builds the item must set both from the same data.
     */
    data class Images(
        val dealId: Long,
        val imageList: List<String>,
        val remainingQuantity: Int,
        val isLowQuantity: Boolean,
        val campaign: DealCampaign?
    ) : DetailsListItem()

    data class ProductInfo(
        val isSneakPeek: Boolean,
        val desc: String?,
        val finePrint: String?,
        val isDeliveredElectronically: Boolean,
        val shipsByDate: Instant?,
        val avgShippingTime: Double?,
        val shippingFirstItem: Double?,
        val shippingAdditionalItems: Double?,
    ) : DetailsListItem() {
        /**
         * Copies the Deal's values by position, in the primary constructor's order. The sneak-peek
         * flag comes from calling isSneakPeek() rather than from a stored property, and absent
         * shipping values stay null.
         */
        constructor(deal: Deal) : this(
            deal.isSneakPeek(),
            deal.description,
            deal.finePrint,
            deal.isDeliveredElectronically,
            deal.shipsByDate,
            deal.averageShipTime,
            deal.shippingFirstItem,
            deal.shippingAdditionalItems
        )
    }

    data class ProductRemaining(val discountPrice: Int, val soldQuantity: Int) : DetailsListItem()

    /**
     * isLast is stored as passed and is not computed here; the code building the list decides
     * which Trait gets true.
     */
    data class Trait(val trait: DealTrait, val isLast: Boolean) : DetailsListItem()

    data class FitDetails(val categoryId: Int, val features: List<DealFeature>) : DetailsListItem()

    data class Buttons(val deal: Deal) : DetailsListItem()
    data class SellerProfile(
        val sellerName: String,
        val profileUrl: String?,
        val reviewCount: Int,
        val avgRating: Float
    ) : DetailsListItem() {
        /**
         * A null averageRating becomes 0f after conversion to Float, so an unrated seller and a
         * seller rated zero produce equal items; for example, averageRating null gives avgRating
         * 0f.
         */
        constructor(deal: Deal) : this(
            deal.sellerName,
            deal.sellerProfileImageUrl,
            deal.sellerReviewCount,
            deal.averageRating?.toFloat() ?: 0f
        )
    }

    data class ReviewStats(val stats: DealReviewMetrics) : DetailsListItem()
    data class ShowCasedReview(val metrics: DealReviewMetrics, val review: DtoSellerReview) :
        DetailsListItem()

    data class AssociationsDeal(val deal: Deal, val associations: AssociationItem) :
        DetailsListItem()

    data class AssociationsTitle(val title: String) : DetailsListItem()

    data class Campaign(val data: DealCampaign) : DetailsListItem()

    data class Extras(
        val isSneakPeek: Boolean,
        val isExtraLoading: Boolean,
        val isLiked: Boolean
    ) : DetailsListItem()

}
