/*
 * Relationship holding optional links and a required list of entries.
 */
package com.dranebex.core.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class KusListRelationship(
    val links: KusLinks?,
    val data: List<KusRelationshipData>
)
