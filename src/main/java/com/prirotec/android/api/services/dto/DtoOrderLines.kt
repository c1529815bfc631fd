/*
 * Holds an order request: total amount, lines, and optional deal ids, payment method ids and
 * shipping address, with default app id, locale, purchase country and currency.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DtoOrderLines(
    val orderAmount: Double,
    val orderLines: List<DtoOrderLine>?,
    val dealIds: List<Long>? = null,
    val customPaymentMethodIds: List<String>? = null,
    val shippingAddress: DtoOrderLineAddress? = null,
    val appId: String = "Android",
    val locale: String = "en-US",

    // ISO 3166
    val purchaseCountry: String = "US",

    // ISO 4217
    val purchaseCurrency: String = "USD"
)
