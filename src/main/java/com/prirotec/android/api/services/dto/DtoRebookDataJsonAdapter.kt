/*
 * Converts DtoRebookData to and from a JSON object with one optional "variants" array. Each
 * element is converted by the adapter Moshi resolves for List<DtoRebookVariant>. Nothing is
 * required, so an empty object reads back as a DtoRebookData with null variants.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class DtoRebookDataJsonAdapter(moshi: Moshi) : JsonAdapter<DtoRebookData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("variants")

  /**
   * The parameterized type keeps the element type DtoRebookVariant, which a plain List class would
   * lose to erasure. This lets Moshi pick the right element adapter.
   */
  private val nullableListOfDtoRebookVariantAdapter: JsonAdapter<List<DtoRebookVariant>?> =
      moshi.adapter<List<DtoRebookVariant>?>(Types.newParameterizedType(List::class.java,
      DtoRebookVariant::class.java), emptySet(), "variants")

  override fun fromJson(reader: JsonReader): DtoRebookData? {
    var variants: List<DtoRebookVariant>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null gives null variants, and so does a missing key; an empty array gives an
        // empty list.
        0 -> variants = nullableListOfDtoRebookVariantAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return DtoRebookData(
        variants
    )
  }

  override fun toJson(writer: JsonWriter, value: DtoRebookData?) {
    // Writing a null DtoRebookData throws, so a nullable value needs nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("variants")
    // A null variants list is passed on as is, and the writer's null handling decides whether the
    // key is written.
    nullableListOfDtoRebookVariantAdapter.toJson(writer, value.variants)
    writer.endObject()
  }

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("DtoRebookData").append(')')
  }
}
