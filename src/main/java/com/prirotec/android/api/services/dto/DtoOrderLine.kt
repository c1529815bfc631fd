/*
 * Holds one order line: name, quantity, amounts and KlarnaOrderLineType, with both URLs defaulting
 * to null when absent.
 */
package com.prirotec.android.api.services.dto

import com.prirotec.android.api.services.enums.KlarnaOrderLineType
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DtoOrderLine(
    val name: String,
    val quantity: Int,
    val totalAmount: Double,
    val unitPrice: Double,
    val type: KlarnaOrderLineType,
    val imageUrl: String? = null,
    val productUrl: String? = null,
)
