/*
 * Converts DtoOrderShippingAddress to and from a JSON object with nine fields, using an Int
 * adapter for the two ids and a nullable String adapter for the seven address parts. fromJson
 * reads names in any order, skips unknown ones and records in a bit mask which fields appeared.
 * When all nine are present it calls the constructor directly. Otherwise it calls a reflectively
 * found constructor that fills in defaults for the absent fields, and keeps that constructor in
 * constructorRef after the first lookup. toJson writes all nine names in a fixed order.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DtoOrderShippingAddressJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DtoOrderShippingAddress>() {
  /**
   * The index order here is what fromJson relies on: selectName returns 0 for addressId through 8
   * for postalCode, and that index picks both the when branch and the mask bit that gets cleared.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("addressId", "orderId",
      "firstName", "lastName", "address1", "address2", "city", "state", "postalCode")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "addressId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "firstName")

  /**
   * Holds the defaults constructor, looked up on the first read that lacks a field; Volatile makes
   * a stored reference visible to other threads, and concurrent first reads at worst repeat the
   * same lookup.
   */
  @Volatile
  private var constructorRef: Constructor<DtoOrderShippingAddress>? = null

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("DtoOrderShippingAddress").append(')') }

  override fun fromJson(reader: JsonReader): DtoOrderShippingAddress {
    var addressId: Int = 0
    var orderId: Int = 0
    var firstName: String? = null
    var lastName: String? = null
    var address1: String? = null
    var address2: String? = null
    var city: String? = null
    var state: String? = null
    var postalCode: String? = null
    // Starts with every bit set; reading the field at options index n clears bit n, so a bit still
    // set means that field was absent from the JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // If a name repeats, the later value overwrites the earlier one and the bit simply stays
      // cleared.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null for an Int field is rejected instead of being turned into 0.
          addressId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("addressId",
              "addressId", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          orderId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orderId", "orderId",
              reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // An explicit JSON null is stored and still clears the bit, so the constructor receives
          // null rather than its default.
          firstName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          lastName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          address1 = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          address2 = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          city = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          state = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          postalCode = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
      }
    }
    reader.endObject()
    // Once all nine fields are read, the low nine bits are clear and mask0 equals 0xfffffe00; any
    // absent field leaves its bit set and sends control to the reflective path.
    return if (mask0 == 0x00000000fffffe00.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      DtoOrderShippingAddress(
          addressId = addressId,
          orderId = orderId,
          firstName = firstName,
          lastName = lastName,
          address1 = address1,
          address2 = address2,
          city = city,
          state = state,
          postalCode = postalCode)
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<DtoOrderShippingAddress> =
          this.constructorRef ?: DtoOrderShippingAddress::class.java.getDeclaredConstructor(
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The set bits in mask0 tell the constructor which parameters to replace with defaults; for
      // example, JSON holding only addressId and orderId gives 0xfffffffc, so bits 2 to 8 request
      // defaults for firstName through postalCode, and the trailing null fills the marker
      // parameter.
      localConstructor.newInstance(
          addressId,
          orderId,
          firstName,
          lastName,
          address1,
          address2,
          city,
          state,
          postalCode,
          mask0,
          null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: DtoOrderShippingAddress?) {
    // Null is refused here; wrapping the adapter with nullSafe deals with null before this method
    // is reached.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("addressId")
    intAdapter.toJson(writer, value_.addressId)
    writer.name("orderId")
    intAdapter.toJson(writer, value_.orderId)
    writer.name("firstName")
    // Null strings are handed to the writer, whose serializeNulls setting decides whether the name
    // and null appear in the output.
    nullableStringAdapter.toJson(writer, value_.firstName)
    writer.name("lastName")
    nullableStringAdapter.toJson(writer, value_.lastName)
    writer.name("address1")
    nullableStringAdapter.toJson(writer, value_.address1)
    writer.name("address2")
    nullableStringAdapter.toJson(writer, value_.address2)
    writer.name("city")
    nullableStringAdapter.toJson(writer, value_.city)
    writer.name("state")
    nullableStringAdapter.toJson(writer, value_.state)
    writer.name("postalCode")
    nullableStringAdapter.toJson(writer, value_.postalCode)
    writer.endObject()
  }
}
