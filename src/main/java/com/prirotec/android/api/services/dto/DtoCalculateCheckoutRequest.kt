/*
 * Carries a shipping address id and, optionally, item quantities and a payment method token, with
 * a generated Moshi adapter.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DtoCalculateCheckoutRequest(
    val shippingAddressId: Int?,
    val cartItemQuantities: Collection<DtoCartItemQuantity>?  = null,
    val paymentMethodToken: String? = null
)
