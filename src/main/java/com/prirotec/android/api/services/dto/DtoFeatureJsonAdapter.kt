/*
 * Reads and writes DtoFeature as a JSON object in which code is a required string and variation is
 * any JSON value. variation goes through Moshi's adapter for Any, so it arrives as a map, list,
 * string, number, boolean or null. An absent key and an explicit null both leave it null.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class DtoFeatureJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DtoFeature>() {
  private val options: JsonReader.Options = JsonReader.Options.of("code", "variation")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "code")

  private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(),
      "variation")

  override fun fromJson(reader: JsonReader): DtoFeature {
    var code: String? = null
    var variation: Any? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
        }
        1 -> {
          // There is no null check here: unlike code, a JSON null for variation is kept.
          variation = nullableAnyAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return DtoFeature(
        code = code ?: throw Util.missingProperty("code", "code", reader),
        variation = variation
    )
  }

  override fun toJson(writer: JsonWriter, value_: DtoFeature?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    stringAdapter.toJson(writer, value_.code)
    writer.name("variation")
    // When variation is null, whether the key appears in the output depends on the writer's
    // serializeNulls setting.
    nullableAnyAdapter.toJson(writer, value_.variation)
    writer.endObject()
  }

  /**
   * 32 is 21 prefix characters, plus 10 for DtoFeature, plus 1 parenthesis.
   */
  public override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("DtoFeature").append(')') }
}
