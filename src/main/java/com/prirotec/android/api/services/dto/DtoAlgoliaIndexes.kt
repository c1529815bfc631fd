/*
 * A Serializable pair of optional index names, both defaulting to null, with a generated Moshi
 * adapter.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class DtoAlgoliaIndexes(
    val searchIndex: String? = null,
    val querySuggestionIndex: String? = null
) : Serializable
