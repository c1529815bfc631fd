/*
 * Carries a cart item id with its quantity for Moshi JSON.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DtoCartItemQuantity(
    val cartItemId: Long,
    val quantity: Int
)
