/*
 * Request body item naming an order item and how many units to refund.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DtoRefund(
    val orderItemId: Long,
    val quantity: Int,
)
