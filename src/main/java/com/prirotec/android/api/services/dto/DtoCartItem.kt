/*
 * Holds one cart line with its prices, shipping, gift-card and variant details, and builds a Deal
 * from some of those values whenever an instance is constructed. Moshi reads and writes it through
 * the generated adapter.
 */
package com.prirotec.android.api.services.dto

import com.prirotec.android.api.database.deals.Deal
import com.squareup.moshi.JsonClass
import java.time.Instant
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class DtoCartItem(
    val dealId: Long,
    val productId: Long,
    val name: String,
    val quantity: Int,
    val unitPrice: Double,
    val adjustedPrice: Double,
    val shippingPrice: Double,
    val productTotal: Double,
    val thumbnailUrl: String = "",
    val averageShipTime: Double?,
    val shipsByDate: Instant?,
    val isDeliveredElectronically: Boolean,
    val sellerName: String = "",
    val isGiftCard: Boolean,
    val giftCardItemInfo: DtoGiftCardInfo?,
    val dealEndDate: Instant?,
    val variants: List<DtoVariant>?
) : Serializable {

    /**
     * Declared in the body, so it is left out of equals, hashCode, toString and componentN. copy()
     * runs the constructor again, so it rebuilds this from the new values, using unitPrice rather
     * than adjustedPrice as price.
     */
    val deal = Deal(
        dealId = this.dealId,
        title = this.name,
        mainImageUrl = this.thumbnailUrl,
        price = this.unitPrice,
        averageShipTime = this.averageShipTime,
        sellerName = this.sellerName,
        productId = this.productId
    )
}
