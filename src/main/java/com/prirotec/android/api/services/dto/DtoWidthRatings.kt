package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Shoe width ratings and their total count; any of them may be absent.
 */
@JsonClass(generateAdapter = true)
data class DtoWidthRatings(
    val shoeWidthRatingTotalCount: Int?,
    val narrow: Int?,
    val normal: Int?,
    val wide: Int?
) : Serializable
