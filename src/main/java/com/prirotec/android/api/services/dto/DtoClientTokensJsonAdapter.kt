/*
 * Converts DtoClientTokens to and from a JSON object whose three properties are all optional
 * strings. Reading matches keys by their position in the options table and skips unknown keys. A
 * key that is absent or JSON null leaves its property null, and for a repeated key the last value
 * wins. Writing always emits all three keys, with JSON null for null properties.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class DtoClientTokensJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DtoClientTokens>() {
  /**
   * The key order here fixes the indices 0, 1 and 2 that selectName returns in fromJson. Renaming
   * or reordering a key must be matched in that when.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("clientToken", "klarnaClientToken",
      "klarnaSessionId")

  /**
   * A single nullable string adapter serves all three properties.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "clientToken")

  public override fun fromJson(reader: JsonReader): DtoClientTokens {
    var clientToken: String? = null
    var klarnaClientToken: String? = null
    var klarnaSessionId: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> clientToken = nullableStringAdapter.fromJson(reader)
        1 -> klarnaClientToken = nullableStringAdapter.fromJson(reader)
        2 -> klarnaSessionId = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return DtoClientTokens(
        clientToken = clientToken,
        klarnaClientToken = klarnaClientToken,
        klarnaSessionId = klarnaSessionId
    )
  }

  public override fun toJson(writer: JsonWriter, value_: DtoClientTokens?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("clientToken")
    nullableStringAdapter.toJson(writer, value_.clientToken)
    writer.name("klarnaClientToken")
    nullableStringAdapter.toJson(writer, value_.klarnaClientToken)
    writer.name("klarnaSessionId")
    nullableStringAdapter.toJson(writer, value_.klarnaSessionId)
    writer.endObject()
  }

  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("DtoClientTokens").append(')') }
}
