package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Highlighting of one attribute in an Algolia search hit.
 */

@JsonClass(generateAdapter = true)
data class AlgoliaHighlightResult(
  val value: String,
  val matchLevel: String = "none",
  val fullyHighlighted: Boolean = false,
  val matchedWords: List<String>? = null
): Serializable
