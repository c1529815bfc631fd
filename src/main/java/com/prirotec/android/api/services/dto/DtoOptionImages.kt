/*
 * Holds lists of option images grouped under Long keys, read from JSON property options.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DtoOptionImages(
    val options: Map<Long, List<DtoOptionImage>>,
)
