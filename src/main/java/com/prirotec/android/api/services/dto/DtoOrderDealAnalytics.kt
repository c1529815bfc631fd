/*
 * Holds one deal line of an order: ids, quantity, text fields, prices kept as strings and optional
 * variants. Every property has a default, and the class is Serializable.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class DtoOrderDealAnalytics(
    val dealId: Long = 0,
    val quantity: Int = 0,
    val productId: Long = 0,
    val title: String? = null,
    val imageUrl: String? = null,
    val sellerName: String? = null,
    val unitPrice: String? = null,
    val adjustedPrice: String? = null,
    val suborderId: Long? = null,
    val sku: String? = null,
    val categoryName: String? = null,
    val variants: List<DtoVariant>? = null,
): Serializable
