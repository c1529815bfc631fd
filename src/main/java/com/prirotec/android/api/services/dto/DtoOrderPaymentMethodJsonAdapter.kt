/*
 * Maps JSON objects to and from DtoOrderPaymentMethod, using one nullable Double adapter and one
 * nullable String adapter shared by the four text fields. fromJson collects values by key, ignores
 * unknown keys, and clears one mask bit per key seen. With all five keys present it calls the
 * constructor directly; otherwise it calls the synthetic defaults constructor by reflection and
 * caches it in constructorRef. toJson writes all five fields in fixed order.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DtoOrderPaymentMethodJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DtoOrderPaymentMethod>() {
  /**
   * Indexes 0 to 4 here match the when branches and mask bits 0 to 4.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("amount", "paymentMethodType",
      "cardholderName", "cardType", "lastFour")

  private val nullableDoubleAdapter: JsonAdapter<Double?> =
      moshi.adapter(Double::class.javaObjectType, emptySet(), "amount")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "paymentMethodType")

  @Volatile
  private var constructorRef: Constructor<DtoOrderPaymentMethod>? = null

  override fun fromJson(reader: JsonReader): DtoOrderPaymentMethod {
    var amount: Double? = null
    var paymentMethodType: String? = null
    var cardholderName: String? = null
    var cardType: String? = null
    var lastFour: String? = null
    // Every field has a default, so each key clears its own bit, and a JSON null is stored as
    // given while still counting as present.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          amount = nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          paymentMethodType = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          cardholderName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          cardType = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          lastFour = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
      }
    }
    reader.endObject()
    // Example: a body with only amount and paymentMethodType clears bits 0 and 1, giving
    // 0xfffffffc, so the reflective path runs; because every default is null, the result is the
    // same as the direct path would give.
    if (mask0 == 0xffffffe0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return DtoOrderPaymentMethod(
          amount,
          paymentMethodType,
          cardholderName,
          cardType,
          lastFour
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<DtoOrderPaymentMethod> = this.constructorRef ?:
          DtoOrderPaymentMethod::class.java.getDeclaredConstructor(Double::class.javaObjectType,
              String::class.java, String::class.java, String::class.java, String::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      // The mask marks which null arguments the constructor replaces with defaults, and the final
      // null fills the marker parameter.
      return localConstructor.newInstance(
          amount,
          paymentMethodType,
          cardholderName,
          cardType,
          lastFour,
          mask0,
          null
      )
    }
  }

  /**
   * Rejects a null value outright, while null fields are still written through the nullable
   * adapters.
   */
  override fun toJson(writer: JsonWriter, value: DtoOrderPaymentMethod?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("amount")
    nullableDoubleAdapter.toJson(writer, value.amount)
    writer.name("paymentMethodType")
    nullableStringAdapter.toJson(writer, value.paymentMethodType)
    writer.name("cardholderName")
    nullableStringAdapter.toJson(writer, value.cardholderName)
    writer.name("cardType")
    nullableStringAdapter.toJson(writer, value.cardType)
    writer.name("lastFour")
    nullableStringAdapter.toJson(writer, value.lastFour)
    writer.endObject()
  }

  /**
   * 43 is the exact length of the produced text.
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("DtoOrderPaymentMethod").append(')') }
}
