/*
 * Reads and writes KusConversationMergeData as a JSON object with a single optional
 * "relationships" key, delegating to Moshi's adapter for KusRelationships. Unknown keys are
 * skipped. A missing key and a null value both leave the property null. With no defaults to track,
 * the constructor is always called directly.
 */
package com.dranebex.core.models.chat

import com.dranebex.core.models.KusRelationships
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class KusConversationMergeDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<KusConversationMergeData>() {
  /**
   * Only one name, so selectName returns 0 for "relationships" and -1 for anything else.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("relationships")

  private val nullableKusRelationshipsAdapter: JsonAdapter<KusRelationships?> =
      moshi.adapter<KusRelationships?>(KusRelationships::class.java, emptySet(),
      "relationships")

  public override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("KusConversationMergeData").append(')') }

  public override fun fromJson(reader: JsonReader): KusConversationMergeData {
    var relationships: KusRelationships? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          relationships = nullableKusRelationshipsAdapter.fromJson(reader)
        }
      }
    }
    reader.endObject()
    return KusConversationMergeData(
        relationships = relationships
    )
  }

  public override fun toJson(writer: JsonWriter, value_: KusConversationMergeData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Always emits the "relationships" name; a null value is left to the writer's null handling.
    writer.beginObject()
    writer.name("relationships")
    nullableKusRelationshipsAdapter.toJson(writer, value_.relationships)
    writer.endObject()
  }
}
