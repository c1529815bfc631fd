package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass

/**
 * Used to map an image to an option
 * @param sourceImageIndex index of the source image of the option
 * @param sortOrder order in which the images should be displayed
 */
@JsonClass(generateAdapter = true)
data class DtoOptionImage(
    val sourceImageIndex: Int,
    val sortOrder: Int
)
