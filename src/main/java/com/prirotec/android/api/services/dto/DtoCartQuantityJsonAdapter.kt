/*
 * Converts DtoCartQuantity to and from a JSON object whose only recognised key is quantity.
 * fromJson skips every other key, then requires that quantity appeared with a non-null integer.
 * toJson writes that single key.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DtoCartQuantityJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DtoCartQuantity>() {
  /**
   * selectName yields 0 for quantity and -1 for anything else.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("quantity")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "quantity")

  override fun fromJson(reader: JsonReader): DtoCartQuantity {
    var quantity: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If quantity repeats, the last value read is kept.
        0 -> quantity = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("quantity",
            "quantity", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing key throws here, after endObject, not while reading.
    return DtoCartQuantity(
        quantity = quantity ?: throw Util.missingProperty("quantity", "quantity", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: DtoCartQuantity?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("quantity")
    intAdapter.toJson(writer, value_.quantity)
    writer.endObject()
  }

  /**
   * 37 equals 21 prefix characters, 15 for the type name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(37) {
    append("GeneratedJsonAdapter(").append("DtoCartQuantity").append(')')
  }
}
