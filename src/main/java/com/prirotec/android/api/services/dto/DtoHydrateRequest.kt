/*
 * Request body listing deal ids, the deal fields wanted, and a cache key.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DtoHydrateRequest(
    val dealIds: List<Long>,
    val dealFields: List<String>,
    val cacheKey: String
)
