/*
 * One page of seller reviews plus the review type and paging counts; absent JSON keys fall back to
 * zero, null or an empty list.
 */
package com.prirotec.android.api.services.dto

import com.prirotec.android.api.services.enums.ReviewType
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DtoSellerReviews(
        val reviewType: ReviewType? = null,
        val currentPage: Int = 0,
        val totalPages: Int = 0,
        val totalResults: Int = 0,
        val resultSet: List<DtoSellerReview> = emptyList())
