/*
 * Converts DtoCartItemQuantity to and from a JSON object with the keys cartItemId and quantity.
 * Reading walks the object once, stores both values in nullable locals, and builds the data class
 * only after endObject. Writing emits both keys in a fixed order. Both fields are required, so a
 * missing key or a JSON null raises a Moshi error naming the field.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DtoCartItemQuantityJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DtoCartItemQuantity>() {
  /**
   * Indexes returned by selectName follow this order: 0 is cartItemId, 1 is quantity, and -1 marks
   * any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("cartItemId",
      "quantity")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "cartItemId")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "quantity")

  override fun fromJson(reader: JsonReader): DtoCartItemQuantity {
    var cartItemId: Long? = null
    var quantity: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If the key repeats, the later value overwrites the earlier one, so the last occurrence
        // wins.
        0 -> cartItemId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cartItemId",
            "cartItemId", reader)
        1 -> quantity = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("quantity",
            "quantity", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absent keys are detected only here, after the whole object is consumed.
    return DtoCartItemQuantity(
        cartItemId = cartItemId ?: throw Util.missingProperty("cartItemId", "cartItemId", reader),
        quantity = quantity ?: throw Util.missingProperty("quantity", "quantity", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: DtoCartItemQuantity?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("cartItemId")
    longAdapter.toJson(writer, value_.cartItemId)
    writer.name("quantity")
    intAdapter.toJson(writer, value_.quantity)
    writer.endObject()
  }

  /**
   * Capacity 41 is the exact length of the result: 21 characters of prefix, 19 of type name and 1
   * parenthesis.
   */
  override fun toString(): String = buildString(41) {
    append("GeneratedJsonAdapter(").append("DtoCartItemQuantity").append(')')
  }
}
