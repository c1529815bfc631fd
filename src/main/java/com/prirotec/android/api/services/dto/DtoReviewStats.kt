/*
 * Holds the review metrics for one product id, readable and writable as JSON.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class DtoReviewStats(
    val productId: Long,
    val metrics: DtoReviewMetrics
) : Serializable
