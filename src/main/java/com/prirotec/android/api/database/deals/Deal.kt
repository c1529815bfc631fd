/*
 * Holds one deal listing as a mutable, Java-serializable object: constructor properties carry the
 * listing fields, while body properties carry attached collections, an id and a creation
 * timestamp. Equality, hashing, toString and copy work only over the constructor properties, so
 * two deals with different body data can compare equal, and a copy starts with fresh body
 * defaults. markSponsored writes sponsoredPosition, which copy can also override. isSneakPeek and
 * isExpired classify the deal against currentInstant, and isExpired checks isSneakPeek first.
 */
package com.prirotec.android.api.database.deals

import com.prirotec.android.api.ext.currentInstant
import java.io.Serializable
import java.time.Instant

/**
 * Every constructor property has a default, so a Deal can be built empty; isHidden is the only val
 * among them, fixed at construction and carried over by copy.
 */
class Deal(
    /**
     * Actual deal ID.
     */
    var dealId: Long = 0,

    var title: String = "",
    var mainImageUrl: String = "",
    var price: Double = 0.0,
    var retail: Double = 0.0,
    var moreOptionsLabel: String? = null,
    var isSoldOut: Boolean = false,
    var startDate: Instant? = null,
    var endDate: Instant? = null,
    var isDeliveredElectronically: Boolean = false,
    var shippingFirstItem: Double? = null,
    var likeCount: Int = 0,
    var description: String? = null,
    var finePrint: String = "",
    var soldQuantity: Int? = null,
    var remainingQuantity: Int? = null,
    var shipsByDate: Instant? = null,
    var sellerName: String = "",
    var sellerAccountId: Long = 0,
    var sellerProfileImageUrl: String? = null,
    var averageRating: Double? = null,
    var sellerReviewCount: Int = 0,
    var productId: Long = 0,
    var shippingAdditionalItems: Double? = null,
    var averageShipTime: Double? = null,
    /**
     * The deal's category ID.
     */
    var primaryCategoryId: Int = 0,
    var categoryCode: String? = null,
    var segmentingAttributes: List<String>? = null,
    var discount: Int? = null,

    var isLiked: Boolean = false,
    val isHidden: Boolean = false,
    var sponsoredPosition: Int? = null,
    var url: String? = null,
) : Serializable {

    /**
     * Separate from dealId and not part of equals, hashCode, toString or copy, so a copied Deal
     * starts at 0.
     */
    var id: Long = 0

    /**
     * This and the other body properties below, timestamp included, sit outside equals, hashCode
     * and toString, and copy leaves them at their defaults, so a caller must reassign them on a
     * copy if they are needed.
     */
    var campaigns: List<DealCampaign>? = null
    /**
     * The time this object was created.
     */
    var timestamp: Instant = Instant.now()

    var metrics: DealReviewMetrics? = null

    var traits: List<DealTrait>? = null
    var features: List<DealFeature>? = null
    var variants: List<DealVariant>? = null
    var images: List<DealImage>? = null
    var optionImages: Map<Long, List<DealImageOption>>? = null

    /**
     * Rebuilds the object from constructor properties only, with sponsoredPosition optionally
     * overridden. The new object gets a fresh timestamp from Instant.now(), id 0 and null body
     * collections, and shares list references such as segmentingAttributes with the source. For
     * example, deal.copy(sponsoredPosition = 3) equals the original only if the original already
     * had 3.
     */
    fun copy(sponsoredPosition: Int? = this.sponsoredPosition): Deal =
        Deal(
            dealId = this.dealId,
            title = this.title,
            mainImageUrl = this.mainImageUrl,
            price = this.price,
            retail = this.retail,
            moreOptionsLabel = this.moreOptionsLabel,
            isSoldOut = this.isSoldOut,
            startDate = this.startDate,
            endDate = this.endDate,
            isDeliveredElectronically = this.isDeliveredElectronically,
            shippingFirstItem = this.shippingFirstItem,
            likeCount = this.likeCount,
            description = this.description,
            finePrint = this.finePrint,
            soldQuantity = this.soldQuantity,
            remainingQuantity = this.remainingQuantity,
            shipsByDate = this.shipsByDate,
            sellerName = this.sellerName,
            sellerAccountId = this.sellerAccountId,
            sellerProfileImageUrl = this.sellerProfileImageUrl,
            averageRating = this.averageRating,
            sellerReviewCount = this.sellerReviewCount,
            productId = this.productId,
            shippingAdditionalItems = this.shippingAdditionalItems,
            averageShipTime = this.averageShipTime,
            primaryCategoryId = this.primaryCategoryId,
            categoryCode = this.categoryCode,
            segmentingAttributes = this.segmentingAttributes,
            discount = this.discount,
            isLiked = this.isLiked,
            isHidden = this.isHidden,
            sponsoredPosition = sponsoredPosition,
            url = this.url,
        )

    /**
     * Compares the same constructor properties that hashCode mixes, in declaration order, and
     * returns false at the first mismatch.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Deal) return false

        if (dealId != other.dealId) return false
        if (title != other.title) return false
        if (mainImageUrl != other.mainImageUrl) return false
        // compareTo on Double uses a total order, so NaN equals NaN and 0.0 differs from -0.0,
        // which keeps equality in line with price.hashCode().
        if (price.compareTo(other.price) != 0) return false
        if (retail.compareTo(other.retail) != 0) return false
        if (moreOptionsLabel != other.moreOptionsLabel) return false
        if (isSoldOut != other.isSoldOut) return false
        if (startDate != other.startDate) return false
        if (endDate != other.endDate) return false
        if (isDeliveredElectronically != other.isDeliveredElectronically) return false
        if (shippingFirstItem != other.shippingFirstItem) return false
        if (likeCount != other.likeCount) return false
        if (description != other.description) return false
        if (finePrint != other.finePrint) return false
        if (soldQuantity != other.soldQuantity) return false
        if (remainingQuantity != other.remainingQuantity) return false
        if (shipsByDate != other.shipsByDate) return false
        if (sellerName != other.sellerName) return false
        if (sellerAccountId != other.sellerAccountId) return false
        if (sellerProfileImageUrl != other.sellerProfileImageUrl) return false
        if (averageRating != other.averageRating) return false
        if (sellerReviewCount != other.sellerReviewCount) return false
        if (productId != other.productId) return false
        if (shippingAdditionalItems != other.shippingAdditionalItems) return false
        if (averageShipTime != other.averageShipTime) return false
        if (primaryCategoryId != other.primaryCategoryId) return false
        if (categoryCode != other.categoryCode) return false
        if (segmentingAttributes != other.segmentingAttributes) return false
        if (discount != other.discount) return false
        if (isLiked != other.isLiked) return false
        if (isHidden != other.isHidden) return false
        if (sponsoredPosition != other.sponsoredPosition) return false
        if (url != other.url) return false
        return true
    }

    /**
     * Folds fields with the usual 31 multiplier: each step multiplies the running Int by 31 and
     * adds the next field's hash, letting overflow wrap. Nulls and false add 0, true adds 1, and
     * Int fields add their value directly. Any field added to equals must also be added here, or
     * equal deals could hash differently.
     */
    override fun hashCode(): Int {
        var result = dealId.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + mainImageUrl.hashCode()
        result = 31 * result + price.hashCode()
        result = 31 * result + retail.hashCode()
        result = 31 * result + (moreOptionsLabel?.hashCode() ?: 0)
        result = 31 * result + (if (isSoldOut) 1 else 0)
        result = 31 * result + (startDate?.hashCode() ?: 0)
        result = 31 * result + (endDate?.hashCode() ?: 0)
        result = 31 * result + (if (isDeliveredElectronically) 1 else 0)
        result = 31 * result + (shippingFirstItem?.hashCode() ?: 0)
        result = 31 * result + likeCount
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + finePrint.hashCode()
        result = 31 * result + (soldQuantity?.hashCode() ?: 0)
        result = 31 * result + (remainingQuantity?.hashCode() ?: 0)
        result = 31 * result + (shipsByDate?.hashCode() ?: 0)
        result = 31 * result + sellerName.hashCode()
        result = 31 * result + sellerAccountId.hashCode()
        result = 31 * result + (sellerProfileImageUrl?.hashCode() ?: 0)
        result = 31 * result + (averageRating?.hashCode() ?: 0)
        result = 31 * result + sellerReviewCount
        result = 31 * result + productId.hashCode()
        result = 31 * result + (shippingAdditionalItems?.hashCode() ?: 0)
        result = 31 * result + (averageShipTime?.hashCode() ?: 0)
        result = 31 * result + primaryCategoryId
        result = 31 * result + (categoryCode?.hashCode() ?: 0)
        result = 31 * result + (segmentingAttributes?.hashCode() ?: 0)
        // discount and sponsoredPosition add their value or 0, so null and 0 hash the same while
        // equals still tells them apart.
        result = 31 * result + (discount ?: 0)
        result = 31 * result + (if (isLiked) 1 else 0)
        result = 31 * result + (if (isHidden) 1 else 0)
        result = 31 * result + (sponsoredPosition ?: 0)
        result = 31 * result + (url?.hashCode() ?: 0)
        return result
    }

    /**
     * Lists the constructor properties in declaration order; body properties such as id, timestamp
     * and the collections do not appear.
     */
    override fun toString(): String =
        "Deal(dealId=$dealId, title=$title, mainImageUrl=$mainImageUrl, price=$price, retail=$retail, " +
            "moreOptionsLabel=$moreOptionsLabel, isSoldOut=$isSoldOut, startDate=$startDate, endDate=$endDate, " +
            "isDeliveredElectronically=$isDeliveredElectronically, shippingFirstItem=$shippingFirstItem, " +
            "likeCount=$likeCount, description=$description, finePrint=$finePrint, soldQuantity=$soldQuantity, " +
            "remainingQuantity=$remainingQuantity, shipsByDate=$shipsByDate, sellerName=$sellerName, " +
            "sellerAccountId=$sellerAccountId, sellerProfileImageUrl=$sellerProfileImageUrl, " +
            "averageRating=$averageRating, sellerReviewCount=$sellerReviewCount, productId=$productId, " +
            "shippingAdditionalItems=$shippingAdditionalItems, averageShipTime=$averageShipTime, " +
            "primaryCategoryId=$primaryCategoryId, categoryCode=$categoryCode, " +
            "segmentingAttributes=$segmentingAttributes, discount=$discount, isLiked=$isLiked, " +
            "isHidden=$isHidden, sponsoredPosition=$sponsoredPosition, url=$url)"

    /**
     * Sponsored maps to position 0 and not sponsored maps to null. Because sponsoredPosition takes
     * part in equals and hashCode, marking a deal changes how it compares with an unmarked copy.
     */
    fun markSponsored(isSponsored: Boolean) {
        this.sponsoredPosition = if (isSponsored) 0 else null
    }

    /**
     * A deal whose start is still ahead is never expired. Otherwise it is expired when it has no
     * endDate or endDate is strictly before currentInstant. For example, a start yesterday and an
     * end one hour ago gives true, and an end exactly now gives false. The !! is needed because
     * endDate is a mutable var and cannot be smart-cast.
     */
    fun isExpired(): Boolean {
        return !isSneakPeek() && (endDate == null || endDate!! < currentInstant)
    }

    /**
     * True only when startDate is set and strictly after currentInstant; a null start, or a start
     * equal to now, gives false.
     */
    fun isSneakPeek(): Boolean {
        return startDate != null && startDate!! > currentInstant
    }

}
