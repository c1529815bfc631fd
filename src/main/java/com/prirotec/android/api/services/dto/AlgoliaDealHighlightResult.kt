/*
 * Holds a deal's optional highlighted title and is decoded by a Moshi JsonAdapter.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class AlgoliaDealHighlightResult(
  val title: AlgoliaHighlightResult? = null
) : Serializable
