/*
 * Maps DtoRebookResponse to a JSON object whose only known key is subscriptions. The list is
 * decoded with an adapter Moshi builds for List<DtoRebook>, and its elements use whatever adapter
 * Moshi supplies for DtoRebook.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class DtoRebookResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DtoRebookResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("subscriptions")

  private val nullableListOfDtoRebookAdapter: JsonAdapter<List<DtoRebook>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, DtoRebook::class.java), emptySet(),
      "subscriptions")

  override fun fromJson(reader: JsonReader): DtoRebookResponse {
    // Stays null both when the key is missing and when its value is JSON null, so callers cannot
    // tell the two apart.
    var subscriptions: List<DtoRebook>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> subscriptions = nullableListOfDtoRebookAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return DtoRebookResponse(
        subscriptions = subscriptions
    )
  }

  override fun toJson(writer: JsonWriter, value_: DtoRebookResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("subscriptions")
    // A null subscriptions list is handed to the list adapter as is, and not replaced by an empty
    // list.
    nullableListOfDtoRebookAdapter.toJson(writer, value_.subscriptions)
    writer.endObject()
  }

  /**
   * 39 is the exact length: 21 prefix characters, plus 17 for the class name, plus 1.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("DtoRebookResponse").append(')') }
}
