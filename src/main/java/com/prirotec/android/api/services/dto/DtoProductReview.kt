/*
 * Holds one product review as the API sends it: required deal ids and rating, plus optional text,
 * sub-ratings and dynamic fields. It implements Serializable, so a non-null dynamicReviewFields
 * must also be serializable for serialization to succeed.
 */
package com.prirotec.android.api.services.dto

import com.prirotec.android.api.services.adapters.IntSafe
import com.squareup.moshi.JsonClass

import java.io.Serializable

@JsonClass(generateAdapter = true)
data class DtoProductReview(

    val reviewId: Int?,

    val reviewableDealId: Long,

    val dealId: Int,

    /**
     * seller's name of the product
     */
    val sellerName: String?,

    /**
     * product name
     */
    val productName: String?,

    /**
     * product thumbnail
     */
    val productThumbnail: String?,

    val body: String?,

    /**
     * star rating, zero means not rated
     */
    @IntSafe
    val rating: Int,

    val sizeRating: Int?,

    val shoeWidthRating: Int?,

    val customerRecommendsProduct: Boolean?,

    val dynamicReviewFields: DtoReviewFields?
) : Serializable {
  /**
   * Only a positive rating counts as rated, so 0 and any negative value give false.
   */
  val isRated: Boolean
    get() = rating > 0
}
