/*
 * Wraps KusConversationMergeData under a required "data" key, converting KusConversationMerge to
 * and from JSON with Moshi. fromJson hands the nested object to the KusConversationMergeData
 * adapter and skips any other keys, so no merge object can be built without "data".
 */
package com.dranebex.core.models.chat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class KusConversationMergeJsonAdapter(
  moshi: Moshi
) : JsonAdapter<KusConversationMerge>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  private val kusConversationMergeDataAdapter: JsonAdapter<KusConversationMergeData> =
      moshi.adapter<KusConversationMergeData>(KusConversationMergeData::class.java, emptySet(),
      "data")

  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("KusConversationMerge").append(')') }

  public override fun fromJson(reader: JsonReader): KusConversationMerge {
    var data: KusConversationMergeData? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit null fails here, while a missing key fails after the loop; both errors
          // report the property as "data_" and the JSON key as "data".
          data = kusConversationMergeDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_",
              "data", reader)
        }
      }
    }
    reader.endObject()
    return KusConversationMerge(
        data = data ?: throw Util.missingProperty("data_", "data", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: KusConversationMerge?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    // The nested adapter writes the inner object in full, including its own "relationships" key.
    kusConversationMergeDataAdapter.toJson(writer, value_.data)
    writer.endObject()
  }
}
