/*
 * Converts between JSON objects and DtoOrderLines, with one adapter per field type fetched from
 * the Moshi instance at construction. fromJson reads keys in any order into locals, skips unknown
 * keys, and records in a bit mask which defaultable fields were present; toJson writes all nine
 * fields in fixed order. When every defaultable field was seen, the public constructor is called
 * directly; otherwise a synthetic defaults constructor is looked up by reflection and cached for
 * later calls.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DtoOrderLinesJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DtoOrderLines>() {
  /**
   * selectName returns the index of the matched name in this list, so this order must match the
   * when branches and the mask bit positions in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("orderAmount",
      "orderLines", "dealIds", "customPaymentMethodIds", "shippingAddress", "appId", "locale",
      "purchaseCountry", "purchaseCurrency")

  /**
   * A JSON null for orderAmount comes back as null here and is turned into an unexpectedNull error
   * in fromJson.
   */
  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java,
      emptySet(), "orderAmount")

  private val nullableListOfDtoOrderLineAdapter: JsonAdapter<List<DtoOrderLine>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, DtoOrderLine::class.java),
      emptySet(), "orderLines")

  private val nullableListOfLongAdapter: JsonAdapter<List<Long>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      Long::class.javaObjectType), emptySet(), "dealIds")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "customPaymentMethodIds")

  private val nullableDtoOrderLineAddressAdapter: JsonAdapter<DtoOrderLineAddress?> =
      moshi.adapter(DtoOrderLineAddress::class.java, emptySet(), "shippingAddress")

  /**
   * One adapter serves appId, locale, purchaseCountry and purchaseCurrency, and fromJson rejects a
   * JSON null for any of them.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "appId")

  /**
   * Filled on the first fromJson that needs defaults; if two threads race, each stores an
   * equivalent constructor.
   */
  @Volatile
  private var constructorRef: Constructor<DtoOrderLines>? = null

  override fun fromJson(reader: JsonReader): DtoOrderLines {
    var orderAmount: Double? = null
    var orderLines: List<DtoOrderLine>? = null
    var dealIds: List<Long>? = null
    var customPaymentMethodIds: List<String>? = null
    var shippingAddress: DtoOrderLineAddress? = null
    var appId: String? = null
    var locale: String? = null
    var purchaseCountry: String? = null
    var purchaseCurrency: String? = null
    // Starts with all bits set, and reading key index i clears bit i for indices 2 to 8; bits 0
    // and 1 are never cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Consumes the unknown name and its whole value so the reader stays on the next name.
          reader.skipName()
          reader.skipValue()
        }
        0 -> orderAmount = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orderAmount",
              "orderAmount", reader)
        // A JSON null and an absent key both leave orderLines null, and no mask bit tracks it.
        1 -> orderLines = nullableListOfDtoOrderLineAdapter.fromJson(reader)
        2 -> {
          // An explicit null is kept and clears the bit, so it is passed as null instead of being
          // replaced by a default.
          dealIds = nullableListOfLongAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          customPaymentMethodIds = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          shippingAddress = nullableDtoOrderLineAddressAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          appId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appId", "appId",
              reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          locale = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("locale", "locale",
              reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          purchaseCountry = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("purchaseCountry",
              "purchaseCountry", reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          purchaseCurrency = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("purchaseCurrency",
              "purchaseCurrency", reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
      }
    }
    reader.endObject()
    // Example: with all nine keys present, bits 2 to 8 are cleared from -1, giving 0xfffffe03, so
    // the direct path runs; if locale is omitted, bit 6 stays set, the mask is 0xfffffe43, and the
    // reflective path supplies locale's default.
    if (mask0 == 0xfffffe03.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return DtoOrderLines(
          orderAmount ?: throw Util.missingProperty("orderAmount", "orderAmount", reader),
          orderLines,
          dealIds,
          customPaymentMethodIds,
          shippingAddress,
          appId!!,
          locale!!,
          purchaseCountry!!,
          purchaseCurrency!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<DtoOrderLines> = this.constructorRef ?:
          DtoOrderLines::class.java.getDeclaredConstructor(Double::class.javaPrimitiveType,
              List::class.java, List::class.java, List::class.java, DtoOrderLineAddress::class.java,
              String::class.java, String::class.java, String::class.java, String::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      // The mask tells the defaults constructor which null arguments to replace with defaults, and
      // the final null fills the marker parameter; a missing orderAmount still throws
      // missingProperty.
      return localConstructor.newInstance(
          orderAmount ?: throw Util.missingProperty("orderAmount", "orderAmount", reader),
          orderLines,
          dealIds,
          customPaymentMethodIds,
          shippingAddress,
          appId,
          locale,
          purchaseCountry,
          purchaseCurrency,
          mask0,
          null
      )
    }
  }

  /**
   * Every name is written, and null values go through the nullable adapters, so whether they
   * appear depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: DtoOrderLines?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("orderAmount")
    doubleAdapter.toJson(writer, value.orderAmount)
    writer.name("orderLines")
    nullableListOfDtoOrderLineAdapter.toJson(writer, value.orderLines)
    writer.name("dealIds")
    nullableListOfLongAdapter.toJson(writer, value.dealIds)
    writer.name("customPaymentMethodIds")
    nullableListOfStringAdapter.toJson(writer, value.customPaymentMethodIds)
    writer.name("shippingAddress")
    nullableDtoOrderLineAddressAdapter.toJson(writer, value.shippingAddress)
    writer.name("appId")
    stringAdapter.toJson(writer, value.appId)
    writer.name("locale")
    stringAdapter.toJson(writer, value.locale)
    writer.name("purchaseCountry")
    stringAdapter.toJson(writer, value.purchaseCountry)
    writer.name("purchaseCurrency")
    stringAdapter.toJson(writer, value.purchaseCurrency)
    writer.endObject()
  }

  /**
   * 35 is the exact length of the produced text.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("DtoOrderLines").append(')') }
}
