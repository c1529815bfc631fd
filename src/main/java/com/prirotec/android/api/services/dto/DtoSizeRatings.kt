package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Individual size ratings and total size rating count
 *
 * @property sizeRatingTotalCount Int?
 * @property verySmall Int?
 * @property small Int?
 * @property trueToSize Int?
 * @property large Int?
 * @property veryLarge Int?
 */
@JsonClass(generateAdapter = true)
data class DtoSizeRatings(
    val sizeRatingTotalCount: Int?,
    val verySmall: Int?,
    val small: Int?,
    val trueToSize: Int?,
    val large: Int?,
    val veryLarge: Int?
): Serializable
