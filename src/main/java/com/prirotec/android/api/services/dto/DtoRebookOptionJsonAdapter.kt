/*
 * Reads and writes DtoRebookOption as a JSON object, with optionId and optionValueId required and
 * name and value allowed to be null or missing. Unknown keys are skipped and a repeated key keeps
 * its last value. Both ids go through one Long adapter, while both strings share one String
 * adapter.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DtoRebookOptionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DtoRebookOption>() {
  private val options: JsonReader.Options = JsonReader.Options.of("optionId", "optionValueId", "name",
      "value")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "optionId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  override fun fromJson(reader: JsonReader): DtoRebookOption {
    // Ids are boxed so that null can mean "not yet seen", which is checked after endObject.
    var optionId: Long? = null
    var optionValueId: Long? = null
    var name: String? = null
    var value: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A null from the Long adapter for a present id is reported as unexpectedNull, distinct
          // from missingProperty for an absent key.
          optionId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("optionId",
              "optionId", reader)
        }
        1 -> {
          optionValueId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("optionValueId",
              "optionValueId", reader)
        }
        2 -> name = nullableStringAdapter.fromJson(reader)
        3 -> value = nullableStringAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return DtoRebookOption(
        optionId = optionId ?: throw Util.missingProperty("optionId", "optionId", reader),
        optionValueId = optionValueId ?: throw Util.missingProperty("optionValueId", "optionValueId",
            reader),
        name = name,
        value = value
    )
  }

  /**
   * Null values are rejected with an exception, so callers needing null output wrap the adapter
   * with nullSafe(). Whether null name or value keys appear depends on the writer's serializeNulls
   * setting.
   */
  override fun toJson(writer: JsonWriter, value_: DtoRebookOption?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("optionId")
    longAdapter.toJson(writer, value_.optionId)
    writer.name("optionValueId")
    longAdapter.toJson(writer, value_.optionValueId)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("value")
    nullableStringAdapter.toJson(writer, value_.value)
    writer.endObject()
  }

  /**
   * Capacity 37 is the exact length: 21 characters of prefix, 15 for the class name and one
   * parenthesis.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("DtoRebookOption").append(')') }
}
