/*
 * Holds an optional shipping address and an optional payment method id list that defaults to null.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DtoKlarnaSession(
    @Json(name = "shipping_address")
    val shippingAddress: DtoKlarnaAddress?,
    @Json(name = "custom_payment_method_ids")
    val customPaymentMethodIds: List<String>? = null
)
