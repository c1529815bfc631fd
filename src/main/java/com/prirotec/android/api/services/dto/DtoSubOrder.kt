package com.prirotec.android.api.services.dto

import com.prirotec.android.api.utils.DateFormatters
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable
import java.time.Instant
import java.time.LocalDate
import timber.log.Timber

/**
 * Represents the details of a sub-order. Orders with multiple
 * sellers are split into multiple suborders, so each one will
 * have details about the suborder that is relevant to that
 * seller. One order with two sellers has two suborders
 * (or "sub-orders"), one per seller.
 *
 * @param refundSuborderId Present if a refund is associated with this suborder
 * @param subtotal
 * Subtotal before tax and shipping. This can include multiplying the total value based on quantity, minus discounts
 * @param effectiveSubtotal A suborder can be part of several other original orders, so this is the calculated effectiveSubtotal for this suborder
 * @param shippingTotal Effective shipping total for this suborder
 * @param effectiveShippingTotal The calculated effective shipping total, used when multiple other orders are combined
 * @param taxTotal Total tax for this suborder
 * @param effectiveTaxTotal Effective taxTotal for all other orders associated with this suborder
 * @param grandTotal The sub-total plus tax and shipping, before fees and anything else
 * @param effectiveGrandTotal The calculated subtotal for this suborder, used when multiple other orders are combined
 * @param refundedTotal If refunds have been issued, indicates the amount refunded 0 if no refunds has been paid
 * @param janeCreditAdjustment The total amount of credit applied to this suborder taken from a users JaneCredit
 * @param effectiveJaneCreditAdjustment The calculated JaneCredit credit applied to all orders associated with this suborder
 * @param returnShippingAdjustment Adjustment for return shipping on this suborder
 * @param paidTotal The sum of what the customer has paid so far for this suborder
 * @param effectivePaidTotal The calculated paid total for all orders associated with this suborder
 * @param refundStatus An aggregated refund status for the items of this suborder
 * @param sellerAccountId The user account id that created the product
 * @param sellerCompanyName The company name that owns the product associated with this suborder
 * @param sellerEmail Seller support email for this order
 * @param payments List of payment methods used for this suborder
 * @param items List of line items pertaining to this suborder
 */
@JsonClass(generateAdapter = true)
data class DtoSubOrder(
    val suborderId: Long = 0L,
    val refundSuborderId: Long = 0L,
    val subtotal: Double = 0.0,
    val effectiveSubtotal: Double = 0.0,
    val shippingTotal: Double = 0.0,
    val effectiveShippingTotal: Double = 0.0,
    val taxTotal: Double = 0.0,
    val effectiveTaxTotal: Double = 0.0,
    val grandTotal: Double = 0.0,
    val effectiveGrandTotal: Double = 0.0,
    val refundedTotal: Double = 0.0,
    val janeCreditAdjustment: Double = 0.0,
    val effectiveJaneCreditAdjustment: Double = 0.0,
    val returnShippingAdjustment: Double = 0.0,
    val paidTotal: Double = 0.0,
    val effectivePaidTotal: Double = 0.0,
    val refundStatus: String? = null,
    val sellerAccountId: Long = 0L,
    val sellerCompanyName: String? = null,
    val sellerEmail: String? = null,
    val isGiftCard: Boolean = false,
    val isDeliveredElectronically: Boolean = false,
    val shippingStatus: String? = null,
    val suborderStatus: String? = null,
    val shippedDate: Instant? = null,
    val shipsByDate: Instant? = null,
    val estimatedDeliveryDate: Instant? = null,
    val deliveredDate: Instant? = null,
    val trackingNumber: String? = null,
    val trackingUrl: String? = null,
    val carrier: String? = null,
    val averageShipTime: Double? = null,
    val returnLabelUrl: String? = null,
    val returnByDate: String? = null,
    val isReviewable: Boolean = false,
    @Json(name = "customerCanCancel")
    val canCancel: Boolean = false,
    val payments: List<DtoOrderPaymentMethod>? = null,
    val items: List<DtoSubOrderItem>? = null
) : Serializable {
    // Summary fields below come from the first line item only, so a multi-item suborder shows just
    // that item's deal, name and image. Each is null when items is null or empty.
    val dealId: Long?
        get() = items?.getOrNull(0)?.dealId

    // Like dealId, this is recomputed from items on every access rather than stored, so it always
    // reflects the current list.
    val productName: String?
        get () = items?.getOrNull(0)?.productName

    // This reads imageUri from the item and exposes it under the name imageUrl.
    val imageUrl: String?
        get() = items?.getOrNull(0)?.imageUri

    val giftCardDeliveryDate: LocalDate?
        get() {
            // Only the first gift-card item and its first option named exactly "Delivery Date" are
            // used; any later gift-card items or duplicate options are ignored. Null is returned
            // when there are no items, no gift-card item, or no such option.
            return items?.firstOrNull() { it.isGiftCard }?.options?.firstOrNull { it.name == "Delivery Date" }?.let { option ->
                try {
                    // The string must match DateFormatters.DATE_FORMATTER exactly; parse rejects
                    // any other layout, which then lands in the catch below.
                    LocalDate.parse(option.value, DateFormatters.DATE_FORMATTER)
                } catch (e: Exception) {
                    // A value that fails to parse is logged and mapped to null instead of thrown,
                    // so a bad date from the server cannot crash the property getter.
                    Timber.e(e, "getGiftCardDeliveryDate")
                    null
                }
            }
        }
}
