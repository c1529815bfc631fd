/*
 * Holds a required checkout calculation and an optional added cart item defaulting to null.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DtoCalculateCheckoutResponse(
        val calculateCheckoutResult: DtoCalculateCheckoutResult,
        val addCartItemResult: DtoCheckoutCartItem? = null
)
