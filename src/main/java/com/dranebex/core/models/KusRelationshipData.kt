package com.dranebex.core.models

import com.squareup.moshi.JsonClass

/**
 * The type and id of a related document.
 */
@JsonClass(generateAdapter = true)
data class KusRelationshipData(
    val type: String?,
    val id: String
)
