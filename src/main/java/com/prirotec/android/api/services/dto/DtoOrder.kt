/*
 * Immutable, Serializable order record built by a Moshi-generated adapter. It carries the order's
 * totals, refund order references, shipping address and payment method, plus lists of suborders,
 * refunded suborders, non-returnable items and applied add-ons.
 */
package com.prirotec.android.api.services.dto

import com.prirotec.android.api.services.adapters.LongSafe
import com.squareup.moshi.JsonClass
import java.io.Serializable
import java.time.Instant

/**
 * Every parameter has a default, so a key missing from the JSON becomes 0, 0.0 or null; absent
 * lists stay null rather than empty.
 */
@JsonClass(generateAdapter = true)
data class DtoOrder(
    val orderId: Long = 0,
    val createdDate: Instant? = null,
    val grandTotal: Double = 0.0,
    val effectiveGrandTotal: Double = 0.0,
    val refundedTotal: Double = 0.0,
    val subordersGrandTotal: Double = 0.0,
    val janeCreditAdjustment: Double = 0.0,
    val effectiveJaneCreditAdjustment: Double = 0.0,
    val paidTotal: Double = 0.0,
    val effectivePaidTotal: Double = 0.0,
    @LongSafe val newRefundOrderId: Long = 0L,
    @LongSafe val refundOrderId: Long = 0L,
    val shippingAddress: DtoOrderShippingAddress? = null,
    val paymentMethod: DtoOrderPaymentMethod? = null,
    val suborders: List<DtoSubOrder>? = null,
    val refundSuborders: List<DtoSubOrder>? = null,
    val nonReturnableItems: List<DtoSubOrderItem>? = null,
    val appliedAddOns: List<CartAddOn>? = null
) : Serializable
