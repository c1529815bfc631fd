/*
 * Envelope holding an optional primary resource and an optional list of included resources.
 */
package com.dranebex.core.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class KusObjectBaseModel(
    val data: KusModel?,

    val included: List<KusModel>? = null
)
