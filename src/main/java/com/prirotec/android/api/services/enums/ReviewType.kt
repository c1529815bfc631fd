/*
 * Tells whether a review concerns the seller or the product, read from lowercase JSON.
 */
package com.prirotec.android.api.services.enums

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class ReviewType {
    @Json(name = "seller") SELLER_REVIEW,
    @Json(name = "product") PRODUCT_REVIEW
}
