/*
 * Holds the confirmation of a placed order and derives shipping, subtotal and tax figures by
 * summing the wrapped order's suborders.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class DtoOrderConfirmation(
    val orderId: Long,
    val shareData: DtoSocial,
    val isFirstOrder: Boolean = false,
    val orderItemsAnalytics: List<DtoOrderDealAnalytics>? = null,
    val order: DtoOrder? = null,
) : Serializable {
    /**
     * Each total is 0.0 when order or suborders is null or empty; suborders with shippingTotal 3.5
     * and 1.5 give 5.0.
     */
    fun getShippingTotal(): Double {
        return order?.suborders?.takeIf { it.isNotEmpty() }?.sumOf { it.shippingTotal } ?: 0.0
    }

    fun getSubTotal(): Double {
        return order?.suborders?.takeIf { it.isNotEmpty() }?.sumOf { it.subtotal } ?: 0.0
    }

    fun getTaxTotal(): Double {
        return order?.suborders?.takeIf { it.isNotEmpty() }?.sumOf { it.taxTotal } ?: 0.0
    }
}
