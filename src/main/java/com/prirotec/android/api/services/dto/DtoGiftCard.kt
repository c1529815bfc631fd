/*
 * Gift card payload whose delivery type arrives under the JSON key giftCardDeliveryType and is
 * exposed as type.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class DtoGiftCard(
    @Json(name = "giftCardDeliveryType")
    val type: String?,
    val deal: DtoDeal?,
) : Serializable
