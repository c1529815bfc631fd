/*
 * Review payload in which only dealId is required; body defaults to null and id defaults to 0 when
 * omitted.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DtoReview(
    val dealId: Int,
    val reviewableDealId: Long?,
    val rating: Int?,
    val sizeRating: Int?,
    val shoeWidthRating: Int?,
    val customerRecommendsProduct: Boolean?,
    val body: String? = null,
    val id: Int? = 0
)
