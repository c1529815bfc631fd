/*
 * Converts DtoRefund to and from a JSON object through Moshi. Both fields are required. fromJson
 * throws when either value is JSON null, and once the object ends it throws for any field it never
 * saw. Unknown keys are skipped. toJson writes both fields and throws on a null value.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DtoRefundJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DtoRefund>() {
  private val options: JsonReader.Options = JsonReader.Options.of("orderItemId", "quantity")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "orderItemId")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "quantity")

  override fun fromJson(reader: JsonReader): DtoRefund {
    // These are held as nullable so that, after the loop, a null means the key never appeared.
    var orderItemId: Long? = null
    var quantity: Int? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> orderItemId = longAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("orderItemId", "orderItemId", reader)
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
    // Example: {"quantity":2} ends the loop with orderItemId still null, so missingProperty throws
    // instead of building a DtoRefund.
    return DtoRefund(
        orderItemId = orderItemId ?: throw Util.missingProperty("orderItemId", "orderItemId",
            reader),
        quantity = quantity ?: throw Util.missingProperty("quantity", "quantity", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: DtoRefund?) {
    // A null value is rejected here instead of being written as JSON null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("orderItemId")
    longAdapter.toJson(writer, value.orderItemId)
    writer.name("quantity")
    intAdapter.toJson(writer, value.quantity)
    writer.endObject()
  }

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("DtoRefund").append(')') }
}
