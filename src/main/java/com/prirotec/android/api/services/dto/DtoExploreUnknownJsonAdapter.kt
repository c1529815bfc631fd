/*
 * Reads and writes DtoExploreUnknown as a JSON object holding just subsectionCode. Every other key
 * in the input is skipped, so any object with a string subsectionCode parses. A missing key or an
 * explicit null throws, and toJson rejects a null value instead of writing JSON null.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class DtoExploreUnknownJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DtoExploreUnknown>() {
  private val options: JsonReader.Options = JsonReader.Options.of("subsectionCode")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "subsectionCode")

  override fun fromJson(reader: JsonReader): DtoExploreUnknown {
    var subsectionCode: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          subsectionCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subsectionCode",
              "subsectionCode", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue also consumes any nested object or array under the unknown key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return DtoExploreUnknown(
        subsectionCode = subsectionCode ?: throw Util.missingProperty("subsectionCode",
            "subsectionCode", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: DtoExploreUnknown?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("subsectionCode")
    stringAdapter.toJson(writer, value_.subsectionCode)
    writer.endObject()
  }

  /**
   * 39 is the exact length: 21 characters for the prefix, 17 for the class name and 1 for the
   * parenthesis.
   */
  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("DtoExploreUnknown").append(')') }
}
