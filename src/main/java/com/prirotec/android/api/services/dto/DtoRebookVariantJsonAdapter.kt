/*
 * Maps DtoRebookVariant to a JSON object with optional valueText and options keys. The options
 * list is decoded element by element through the adapter Moshi supplies for DtoRebookOption.
 * Missing keys and explicit nulls both leave a field null, and unknown keys are skipped.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class DtoRebookVariantJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DtoRebookVariant>() {
  private val options: JsonReader.Options = JsonReader.Options.of("valueText", "options")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "valueText")

  private val nullableListOfDtoRebookOptionAdapter: JsonAdapter<List<DtoRebookOption>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, DtoRebookOption::class.java),
      emptySet(), "options")

  override fun fromJson(reader: JsonReader): DtoRebookVariant {
    var valueText: String? = null
    // This local shadows the options name-table field, which is why selectName below must use
    // this.options.
    var options: List<DtoRebookOption>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> valueText = nullableStringAdapter.fromJson(reader)
        // If any element lacks a required id, the error from the element adapter ends the whole
        // read.
        1 -> options = nullableListOfDtoRebookOptionAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return DtoRebookVariant(
        valueText = valueText,
        options = options
    )
  }

  override fun toJson(writer: JsonWriter, value_: DtoRebookVariant?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("valueText")
    nullableStringAdapter.toJson(writer, value_.valueText)
    writer.name("options")
    nullableListOfDtoRebookOptionAdapter.toJson(writer, value_.options)
    writer.endObject()
  }

  /**
   * 38 is the exact length of the resulting string.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("DtoRebookVariant").append(')') }
}
