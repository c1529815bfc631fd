/*
 * Immutable value holding one seller review: ids for the review and its deals, product fields,
 * rating and text, optional fit ratings, customer details and an optional seller reply, with
 * Instant timestamps.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass
import java.io.Serializable
import java.time.Instant

/**
 * Every parameter has a default, and the generated DtoSellerReviewJsonAdapter relies on those
 * defaults for keys absent from the JSON.
 */
@JsonClass(generateAdapter = true)
data class DtoSellerReview(val reviewId: Long = 0,
                           val reviewableDealId: Long = 0,
                           val dealId: Long = 0,
                           val sellerName: String? = null,
                           val productId: Long? = null,
                           val productName: String? = null,
                           val productThumbnail: String? = null,
                           val body: String? = null,
                           val rating: Int = 0,
                           val sizeRating: Int? = null,
                           val shoeWidthRating: Int? = null,
                           val customerRecommendsProduct: Boolean? = null,
                           val customerFirstName: String? = null,
                           val customerAccountId: Long? = null,
                           val customerEmail: String? = null,
                           val createdDate: Instant? = null,
                           val sellerResponse: String? = null,
                           val sellerResponseDate: Instant? = null) : Serializable
