/*
 * Moshi adapter that reads and writes DtoPayments as a JSON object of five keys, handing the list
 * keys to element adapters obtained from moshi. fromJson records which keys arrived in a bit mask.
 * It builds the object through the primary constructor when all five came, and otherwise through a
 * cached reflective default-argument constructor. defaultToken is never read or written here, so
 * the constructor always derives it.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DtoPaymentsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DtoPayments>() {
  private val options: JsonReader.Options = JsonReader.Options.of("clientToken",
      "creditCards", "janeCreditBalance", "payPalAccounts", "venmoAccounts")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "clientToken")

  private val nullableListOfDtoCcModelAdapter: JsonAdapter<List<DtoCcModel>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, DtoCcModel::class.java),
      emptySet(), "creditCards")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java,
      emptySet(), "janeCreditBalance")

  private val nullableListOfDtoPayPalAccountAdapter: JsonAdapter<List<DtoPayPalAccount>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, DtoPayPalAccount::class.java),
      emptySet(), "payPalAccounts")

  private val nullableListOfDtoVenmoAccountAdapter: JsonAdapter<List<DtoVenmoAccount>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, DtoVenmoAccount::class.java),
      emptySet(), "venmoAccounts")

  @Volatile
  private var constructorRef: Constructor<DtoPayments>? = null

  override fun fromJson(reader: JsonReader): DtoPayments {
    var clientToken: String? = null
    var creditCards: List<DtoCcModel>? = null
    // If the key is missing, bit 2 stays set and the class default applies, so this initial value
    // never fills the field.
    var janeCreditBalance: Double? = 0.0
    var payPalAccounts: List<DtoPayPalAccount>? = null
    var venmoAccounts: List<DtoVenmoAccount>? = null
    // One bit per constructor parameter, where a set bit means use the default. For example, JSON
    // holding only creditCards gives mask 0xfffffffd, so clientToken becomes "" rather than null,
    // while an explicit clientToken null clears bit 0 and yields null.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          clientToken = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x1.inv()
        }
        1 -> {
          creditCards = nullableListOfDtoCcModelAdapter.fromJson(reader)
          mask = mask and 0x2.inv()
        }
        2 -> {
          // An explicit JSON null for the balance throws, since the property is a non-null Double.
          janeCreditBalance = doubleAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("janeCreditBalance", "janeCreditBalance", reader)
          mask = mask and 0x4.inv()
        }
        3 -> {
          payPalAccounts = nullableListOfDtoPayPalAccountAdapter.fromJson(reader)
          mask = mask and 0x8.inv()
        }
        4 -> {
          venmoAccounts = nullableListOfDtoVenmoAccountAdapter.fromJson(reader)
          mask = mask and 0x10.inv()
        }
      }
    }
    reader.endObject()
    // The mask equals 0xffffffe0 exactly when the five JSON bits are cleared. Bit 5 for
    // defaultToken stays set, and the call below omits that argument, so it is derived.
    if (mask == 0xffffffe0.toInt()) {
      return DtoPayments(
          clientToken = clientToken,
          creditCards = creditCards,
          janeCreditBalance = janeCreditBalance as Double,
          payPalAccounts = payPalAccounts,
          venmoAccounts = venmoAccounts
      )
    }
    // The parameter list mirrors the constructor: the five JSON fields, then defaultToken, then
    // the mask, then the marker.
    val localConstructor: Constructor<DtoPayments> = this.constructorRef ?:
        DtoPayments::class.java.getDeclaredConstructor(String::class.java, List::class.java,
        Double::class.javaPrimitiveType, List::class.java, List::class.java, String::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
      this.constructorRef = it
    }
    // The null in defaultToken's slot is ignored because its mask bit is set, so the default
    // expression runs.
    return localConstructor.newInstance(
        clientToken,
        creditCards,
        janeCreditBalance,
        payPalAccounts,
        venmoAccounts,
        null,
        mask,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: DtoPayments?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("clientToken")
    nullableStringAdapter.toJson(writer, value.clientToken)
    writer.name("creditCards")
    nullableListOfDtoCcModelAdapter.toJson(writer, value.creditCards)
    writer.name("janeCreditBalance")
    doubleAdapter.toJson(writer, value.janeCreditBalance)
    writer.name("payPalAccounts")
    nullableListOfDtoPayPalAccountAdapter.toJson(writer, value.payPalAccounts)
    writer.name("venmoAccounts")
    nullableListOfDtoVenmoAccountAdapter.toJson(writer, value.venmoAccounts)
    writer.endObject()
  }

  /**
   * The capacity of 33 is the exact length of GeneratedJsonAdapter(DtoPayments).
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("DtoPayments").append(')') }
}
