/*
 * Converts DtoRefunds to and from JSON through Moshi. refundItems is required, and the two reason
 * texts are optional. fromJson records in a bit mask which of the defaulted parameters appeared in
 * the JSON. When both appeared, it calls the constructor directly; otherwise it calls the
 * synthetic defaults constructor reflectively, so Kotlin applies the declared defaults for the
 * missing ones. toJson always writes all three keys, nulls included.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DtoRefundsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DtoRefunds>() {
  private val options: JsonReader.Options = JsonReader.Options.of("refundItems",
      "refundReasonText", "customerRefundReason")

  private val listOfDtoRefundAdapter: JsonAdapter<List<DtoRefund>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, DtoRefund::class.java), emptySet(),
      "refundItems")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "refundReasonText")

  /**
   * The reflective constructor is cached after the first lookup. Volatile makes a stored reference
   * visible to other threads, and concurrent first calls may each do the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<DtoRefunds>? = null

  override fun fromJson(reader: JsonReader): DtoRefunds {
    var refundReasonText: String? = null
    var customerRefundReason: String? = null
    var refundItems: List<DtoRefund>? = null
    // All bits start set. Bit 1 stands for refundReasonText and bit 2 for customerRefundReason,
    // matching their parameter positions, and a set bit means "use the default".
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> refundItems = listOfDtoRefundAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("refundItems", "refundItems", reader)
        1 -> {
          refundReasonText = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          customerRefundReason = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff9 is -1 with bits 1 and 2 cleared, so this holds only when both reason keys
    // appeared, even if their values were JSON null.
    if (mask0 == 0xfffffff9.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return DtoRefunds(
          refundReasonText = refundReasonText,
          customerRefundReason = customerRefundReason,
          refundItems = refundItems ?: throw Util.missingProperty("refundItems",
              "refundItems", reader)
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<DtoRefunds> = this.constructorRef ?:
          DtoRefunds::class.java.getDeclaredConstructor(List::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // Example: JSON with only refundItems leaves mask0 at -1, so both bits stay set and the
      // constructor substitutes the null defaults for both reasons. The trailing null fills the
      // marker parameter.
      return localConstructor.newInstance(
          refundItems ?: throw Util.missingProperty("refundItems", "refundItems", reader),
          refundReasonText,
          customerRefundReason,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: DtoRefunds?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("refundItems")
    listOfDtoRefundAdapter.toJson(writer, value.refundItems)
    writer.name("refundReasonText")
    nullableStringAdapter.toJson(writer, value.refundReasonText)
    writer.name("customerRefundReason")
    nullableStringAdapter.toJson(writer, value.customerRefundReason)
    writer.endObject()
  }

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("DtoRefunds").append(')') }
}
