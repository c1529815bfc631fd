/*
 * Holds one deal as parsed from JSON by a Moshi-generated adapter, with Kotlin defaults filling in
 * absent fields and @DoubleSafe marking the two price fields. getDbDeal turns it into a database
 * Deal: it picks the image URL and category code, derives a remaining quantity, and then attaches
 * campaigns and images tagged with the same dealId. isExpired compares the start and end dates
 * against currentInstant. The companion object holds a fixed list of property names in their JSON
 * form, such as optionsLabel rather than moreOptionsLabel.
 */
package com.prirotec.android.api.services.dto

import com.prirotec.android.api.database.deals.Deal
import com.prirotec.android.api.ext.currentInstant
import com.prirotec.android.api.ext.getFixUrlIfNeeded
import com.prirotec.android.api.services.adapters.DoubleSafe
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.time.Instant

import java.io.Serializable

import kotlin.math.max

/**
 * dealId is the only constructor parameter without a default, so it is the one field the generated
 * adapter treats as required.
 */
@JsonClass(generateAdapter = true)
data class DtoDeal(
        val dealId: Long,
        val title: String = "",
        @DoubleSafe val price: Double = 0.0,
        @DoubleSafe val retail: Double = 0.0,
        val discount: Int? = null,
        val mainImageUrl: String = "",
        val startDate: Instant? = null,
        val endDate: Instant? = null,
        val likeCount: Int = 0,
        val campaigns: List<DtoDealCampaign>? = null,

        @Json(name = "optionsLabel") val moreOptionsLabel: String? = null,

        val description: String? = null,
        val finePrint: String = "",
        val soldQuantity: Int? = null,
        val remainingQuantity: Int? = null,
        val quantity: Int? = null,
        val shipsByDate: Instant? = null,
        val sellerName: String = "",
        val sellerAccountId: Long = 0,
        val sellerProfileImageUrl: String? = null,
        val averageRating: Double? = null,
        val sellerReviewCount: Int = 0,
        val productId: Long = 0,
        val shippingFirstItem: Double? = null,
        val shippingAdditionalItems: Double? = null,
        val isSoldOut: Boolean = false,
        val averageShipTime: Double? = null,
        val isDeliveredElectronically: Boolean = false,
        val primaryCategoryId: Int = 0,
        val variants: List<DtoDealVariant>? = null,

        val optionImages: DtoOptionImages? = null,
        val images: List<DtoImage>? = null,

        @Json(name = "options") val traits: List<DtoTrait>? = null,

        val categoryCodes: List<String>? = null,

        val segmentingAttributes: List<String>? = null,

        val featureList: List<String>? = null,

        val metrics: DtoReviewMetrics? = null,
        val dealMetrics: DtoDealMetrics? = null,
        val url: String? = null) : Serializable {

    // Declared in the class body rather than the constructor, so it is computed once from
    // mainImageUrl at construction and is left out of equals, hashCode and copy.
    val imageUrl: String? = mainImageUrl.getFixUrlIfNeeded()

    fun getDbDeal(): Deal {
        // Prefer the fixed-up image URL, falling back to the raw one.
        val dbImageUrl = if (imageUrl != null) imageUrl else mainImageUrl

        // The first element of the categoryCodes list is the one used for a deal.
        val categoryCode = categoryCodes?.getOrNull(0)

        // An explicit remainingQuantity always wins; otherwise it is derived and floored at zero,
        // e.g. quantity 10 and sold 3 gives 7, and quantity 10 and sold 12 gives 0; if either
        // count is missing the result stays null.
        val finalRemainingQuantity: Int? = remainingQuantity
                ?: if (quantity != null && soldQuantity != null) {
                    max(quantity - soldQuantity, 0)
                } else {
                    null
                }

        // All arguments except url are positional, so their order must match Deal's constructor
        // parameters exactly.
        val deal = Deal(
                dealId,
                title,
                dbImageUrl,
                price,
                retail,
                moreOptionsLabel,
                isSoldOut,
                startDate,
                endDate,
                isDeliveredElectronically,
                shippingFirstItem,
                likeCount,
                description,
                finePrint,
                soldQuantity,
                finalRemainingQuantity,
                shipsByDate,
                sellerName,
                sellerAccountId,
                sellerProfileImageUrl,
                averageRating,
                sellerReviewCount,
                productId,
                shippingAdditionalItems,
                averageShipTime,
                primaryCategoryId,
                categoryCode,
                segmentingAttributes,
                discount,
                url = url)
        // Set after construction and mapped with this dealId as the owner; a null list stays null
        // rather than becoming empty.
        deal.campaigns = campaigns?.map { it.toDbCampaign(dealId) }
        deal.images = images?.map { it.toDbImage(dealId) }
        return deal
    }

    // Traced cases: start in the past with end in the future gives false, and start and end both
    // null gives true.
    fun isExpired(): Boolean {
        // Expired once started and the end date is missing or already passed
        return ((startDate == null || startDate <= currentInstant) && (endDate == null || endDate < currentInstant))
    }

    companion object {
        @JvmField
        val PROPERTIES_LIST = listOf(
                "title",
                "mainImageUrl",
                "price",
                "retail",
                "isSoldOut",
                "startDate",
                "endDate",
                "isDeliveredElectronically",
                "shippingFirstItem",
                "campaigns",
                "likeCount",
                "productId",
                "optionsLabel",
                "segmentingAttributes",
                "images",
                "quantity",
                "soldQuantity",
                "dealMetrics",
                "sellerAccountId",
                "sellerName",
                "sellerProfileImageUrl",
                "url"
        )
    }
}
