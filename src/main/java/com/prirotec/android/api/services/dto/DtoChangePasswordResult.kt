/*
 * Wraps a single required boolean flag named success.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DtoChangePasswordResult(
    val success: Boolean
)
