/*
 * Holds one cart line from checkout: its id, name, added quantity and total quantity.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DtoCheckoutCartItem(
    val cartItemId: Long,
    val name: String?,
    val addedQuantity: Int,
    val totalQuantity: Int?
)
