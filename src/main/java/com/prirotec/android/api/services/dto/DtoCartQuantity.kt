/*
 * Wraps a single cart quantity so Moshi can read and write it.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DtoCartQuantity(
    val quantity: Int
)
