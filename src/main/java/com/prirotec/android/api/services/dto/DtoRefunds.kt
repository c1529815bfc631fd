/*
 * Refund request listing the items to refund, plus two optional free-text reasons.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DtoRefunds(
    val refundItems: List<DtoRefund>,
    val refundReasonText: String? = null,
    val customerRefundReason: String? = null,
)
