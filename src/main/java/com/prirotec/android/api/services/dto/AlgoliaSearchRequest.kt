package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Data class for Algolia search request body.
 */

@JsonClass(generateAdapter = true)
data class AlgoliaSearchRequest(
  val query: String,
  val hitsPerPage: Int = 10
): Serializable
