/*
 * Reads one search suggestion as a generic JSON map and builds an AlgoliaSuggestion from its query
 * string plus the value and matchLevel found under _highlightResult.query.
 */
package com.prirotec.android.api.services.adapters

import com.prirotec.android.api.services.dto.AlgoliaSuggestion
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.ToJson

class AlgoliaSearchItemAdapter {
  @FromJson
  fun fromJson(reader: JsonReader): AlgoliaSuggestion = with(reader.readJsonValue() as Map<String, Any?>) {
    // If this entry or the key inside it is missing or is not an object, the cast throws rather
    // than yielding null.
    val result = this["_highlightResult"] as Map<String, Any?>
    val query = result["query"] as Map<String, Any?>
    AlgoliaSuggestion(
        query = this["query"] as String,
        highlighted = query["value"] as String,
        matchLevel = query["matchLevel"] as String,
    )
  }

  @ToJson
  fun toJson(item: AlgoliaSuggestion): String? = null
}
