/*
 * Converts DtoCartRecommendationsRequest to and from a JSON object holding a dealIds array. Other
 * keys are skipped. The list is required and must not be null, though an empty array is accepted
 * because nothing checks its size.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class DtoCartRecommendationsRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DtoCartRecommendationsRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("dealIds")

  /**
   * Uses javaObjectType because list type arguments need the boxed Long class, not the primitive
   * one.
   */
  private val listOfLongAdapter: JsonAdapter<List<Long>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Long::class.javaObjectType),
      emptySet(), "dealIds")

  override fun fromJson(reader: JsonReader): DtoCartRecommendationsRequest {
    var dealIds: List<Long>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for dealIds throws; a repeated dealIds key replaces the earlier list.
        0 -> dealIds = listOfLongAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dealIds",
            "dealIds", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing dealIds key throws only after the object has been fully read.
    return DtoCartRecommendationsRequest(
        dealIds = dealIds ?: throw Util.missingProperty("dealIds", "dealIds", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: DtoCartRecommendationsRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("dealIds")
    listOfLongAdapter.toJson(writer, value_.dealIds)
    writer.endObject()
  }

  /**
   * 51 equals 21 prefix characters, 29 for the type name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(51) {
    append("GeneratedJsonAdapter(").append("DtoCartRecommendationsRequest").append(')')
  }
}
