/*
 * Holds raw "and"/"or" criteria maps read from JSON next to typed criterion lists that default to
 * empty mutable lists.
 */
package com.dranebex.core.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class KusCriteria(
    @Json(name = "and") val andCriteriaRawMap: List<Map<String, Any?>>?,
    @Json(name = "or") var orCriteriaRawMap: List<Map<String, Any?>>?,
    var andCriteria: MutableList<KusCriterion>? = mutableListOf(),
    var orCriteria: MutableList<KusCriterion>? = mutableListOf()
)
