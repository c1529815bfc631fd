/*
 * Converts between JSON objects and DtoCalculateCheckoutResult through Moshi, handing each
 * property to a per-type adapter obtained from the Moshi instance. Reading matches each name
 * against a fixed option list, stores the value in a local and clears one bit of a mask. Absent
 * properties keep their bits set. When every property arrived, the primary constructor is called
 * directly. Otherwise a reflectively found defaults constructor, cached in a shared volatile
 * field, takes the mask so the class's own defaults fill the gaps. Writing emits all sixteen keys
 * in one fixed order.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class DtoCalculateCheckoutResultJsonAdapter(moshi: Moshi) :
    JsonAdapter<DtoCalculateCheckoutResult>() {
  /**
   * selectName returns an index into this list, so its order must stay in step with the when
   * branches 0 to 15 in fromJson and with the mask bits they clear.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("subtotal", "taxTotal",
      "shippingTotal", "grandTotal", "requireShippingAddress", "allowJaneCredit",
      "hasPriceSensitivityExperiment", "shippingAddressId", "shippingAddresses",
      "defaultPaymentMethodToken", "creditCards", "payPalAccounts", "venmoAccounts",
      "janeCreditBalance", "clientToken", "appliedAddOns")

  /**
   * Shared by all five Double properties; a JSON null for any of them is rejected in fromJson
   * rather than here.
   */
  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
      emptySet(), "subtotal")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "requireShippingAddress")

  /**
   * Boxed Int type, so a JSON null can be read as a Kotlin null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "shippingAddressId")

  private val nullableListOfDtoAddressAdapter: JsonAdapter<List<DtoAddress>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, DtoAddress::class.java), emptySet(),
      "shippingAddresses")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "defaultPaymentMethodToken")

  private val nullableListOfDtoCcModelAdapter: JsonAdapter<List<DtoCcModel>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, DtoCcModel::class.java), emptySet(),
      "creditCards")

  private val nullableListOfDtoPayPalAccountAdapter: JsonAdapter<List<DtoPayPalAccount>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, DtoPayPalAccount::class.java),
      emptySet(), "payPalAccounts")

  private val nullableListOfDtoVenmoAccountAdapter: JsonAdapter<List<DtoVenmoAccount>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, DtoVenmoAccount::class.java),
      emptySet(), "venmoAccounts")

  /**
   * Same Java type as nullableStringAdapter; the non-null rule for clientToken is enforced by the
   * throw in fromJson.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "clientToken")

  private val nullableListOfCartAddOnAdapter: JsonAdapter<List<CartAddOn>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CartAddOn::class.java), emptySet(),
      "appliedAddOns")

  /**
   * Caches the reflective constructor lookup across calls; Volatile makes a value stored by one
   * thread visible to the others, and concurrent first calls may each do the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<DtoCalculateCheckoutResult>? = null

  public override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("DtoCalculateCheckoutResult").append(')') }

  public override fun fromJson(reader: JsonReader): DtoCalculateCheckoutResult {
    // These starting values reach the constructor only when the property's mask bit is still set,
    // in which case the class default replaces them.
    var subtotal: Double = 0.0
    var taxTotal: Double = 0.0
    var shippingTotal: Double = 0.0
    var grandTotal: Double = 0.0
    var requireShippingAddress: Boolean = false
    var allowJaneCredit: Boolean = false
    var hasPriceSensitivityExperiment: Boolean = false
    var shippingAddressId: Int? = null
    var shippingAddresses: List<DtoAddress>? = null
    var defaultPaymentMethodToken: String? = null
    var creditCards: List<DtoCcModel>? = null
    var payPalAccounts: List<DtoPayPalAccount>? = null
    var venmoAccounts: List<DtoVenmoAccount>? = null
    var janeCreditBalance: Double = 0.0
    var clientToken: String? = null
    var appliedAddOns: List<CartAddOn>? = null
    // A set bit marks a constructor parameter that was absent and takes its default value.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // Unknown names return -1; a duplicate known name simply overwrites the earlier value.
      when (reader.selectName(this.options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue also skips a nested object or array.
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null for a non-null property throws, naming the property and the
          // reader's path.
          subtotal = this.doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subtotal",
              "subtotal", reader)
          // Bit 0 pairs with subtotal; each branch clears the bit at its constructor parameter's
          // position.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          taxTotal = this.doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("taxTotal",
              "taxTotal", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          shippingTotal = this.doubleAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("shippingTotal", "shippingTotal", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          grandTotal = this.doubleAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("grandTotal", "grandTotal", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          requireShippingAddress = this.booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("requireShippingAddress", "requireShippingAddress", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          allowJaneCredit = this.booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("allowJaneCredit", "allowJaneCredit", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          hasPriceSensitivityExperiment = this.booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("hasPriceSensitivityExperiment", "hasPriceSensitivityExperiment",
              reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          // Explicit null is accepted for nullable properties and still clears the bit, so a JSON
          // null overrides any default.
          shippingAddressId = this.nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          shippingAddresses = this.nullableListOfDtoAddressAdapter.fromJson(reader)
          // Bit 9 is skipped: the tenth constructor parameter has no JSON name, so its bit is
          // never cleared.
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          defaultPaymentMethodToken = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        10 -> {
          creditCards = this.nullableListOfDtoCcModelAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        11 -> {
          payPalAccounts = this.nullableListOfDtoPayPalAccountAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        12 -> {
          venmoAccounts = this.nullableListOfDtoVenmoAccountAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        13 -> {
          janeCreditBalance = this.doubleAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("janeCreditBalance", "janeCreditBalance", reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        14 -> {
          // Only non-null results reach the next line, so a cleared bit 15 guarantees clientToken
          // is non-null.
          clientToken = this.stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("clientToken", "clientToken", reader)
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        15 -> {
          appliedAddOns = this.nullableListOfCartAddOnAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffeffff.toInt()
        }
        else -> {
        }
      }
    }
    // Fails unless the reader is at the end of the object.
    reader.endObject()
    // Bits 0 to 8 and 10 to 16 cleared, with bit 9 and the unused upper bits left set, gives
    // exactly this value. For example, if only subtotal is missing, mask0 is 0xfffe0201, so the
    // else branch runs.
    if (mask0 == 0xfffe0200.toInt()) {
      // Every property from the JSON was present, so the constructor can be called directly.
      return DtoCalculateCheckoutResult(
          subtotal = subtotal,
          taxTotal = taxTotal,
          shippingTotal = shippingTotal,
          grandTotal = grandTotal,
          requireShippingAddress = requireShippingAddress,
          allowJaneCredit = allowJaneCredit,
          hasPriceSensitivityExperiment = hasPriceSensitivityExperiment,
          shippingAddressId = shippingAddressId,
          shippingAddresses = shippingAddresses,
          defaultPaymentMethodToken = defaultPaymentMethodToken,
          creditCards = creditCards,
          payPalAccounts = payPalAccounts,
          venmoAccounts = venmoAccounts,
          janeCreditBalance = janeCreditBalance,
          clientToken = clientToken as String,
          appliedAddOns = appliedAddOns
      )
    } else {
      // Some properties were absent; the synthetic defaults constructor fills them in.
      val localConstructor: Constructor<DtoCalculateCheckoutResult> = this.constructorRef ?:
          DtoCalculateCheckoutResult::class.java.getDeclaredConstructor(Double::class.javaPrimitiveType,
          Double::class.javaPrimitiveType, Double::class.javaPrimitiveType,
          Double::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
          Int::class.javaObjectType, List::class.java, Int::class.javaObjectType,
          String::class.java, List::class.java, List::class.java, List::class.java,
          Double::class.javaPrimitiveType, String::class.java, List::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // Arguments follow the declared parameter order, with null in the tenth slot for the
      // parameter read from nowhere. The mask tells the constructor which slots to replace with
      // defaults, so a null clientToken passed here is ignored when bit 15 is still set.
      return localConstructor.newInstance(
          subtotal,
          taxTotal,
          shippingTotal,
          grandTotal,
          requireShippingAddress,
          allowJaneCredit,
          hasPriceSensitivityExperiment,
          shippingAddressId,
          shippingAddresses,
          null,
          defaultPaymentMethodToken,
          creditCards,
          payPalAccounts,
          venmoAccounts,
          janeCreditBalance,
          clientToken,
          appliedAddOns,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * Nullable properties go to their adapters as null; whether those keys then appear depends on
   * the writer's serializeNulls setting.
   */
  public override fun toJson(writer: JsonWriter, value_: DtoCalculateCheckoutResult?): Unit {
    // A null value throws, since this adapter writes only objects.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("subtotal")
    this.doubleAdapter.toJson(writer, value_.subtotal)
    writer.name("taxTotal")
    this.doubleAdapter.toJson(writer, value_.taxTotal)
    writer.name("shippingTotal")
    this.doubleAdapter.toJson(writer, value_.shippingTotal)
    writer.name("grandTotal")
    this.doubleAdapter.toJson(writer, value_.grandTotal)
    writer.name("requireShippingAddress")
    this.booleanAdapter.toJson(writer, value_.requireShippingAddress)
    writer.name("allowJaneCredit")
    this.booleanAdapter.toJson(writer, value_.allowJaneCredit)
    writer.name("hasPriceSensitivityExperiment")
    this.booleanAdapter.toJson(writer, value_.hasPriceSensitivityExperiment)
    writer.name("shippingAddressId")
    this.nullableIntAdapter.toJson(writer, value_.shippingAddressId)
    writer.name("shippingAddresses")
    this.nullableListOfDtoAddressAdapter.toJson(writer, value_.shippingAddresses)
    writer.name("defaultPaymentMethodToken")
    this.nullableStringAdapter.toJson(writer, value_.defaultPaymentMethodToken)
    writer.name("creditCards")
    this.nullableListOfDtoCcModelAdapter.toJson(writer, value_.creditCards)
    writer.name("payPalAccounts")
    this.nullableListOfDtoPayPalAccountAdapter.toJson(writer, value_.payPalAccounts)
    writer.name("venmoAccounts")
    this.nullableListOfDtoVenmoAccountAdapter.toJson(writer, value_.venmoAccounts)
    writer.name("janeCreditBalance")
    this.doubleAdapter.toJson(writer, value_.janeCreditBalance)
    writer.name("clientToken")
    // Uses the adapter whose type matches the non-null clientToken property.
    this.stringAdapter.toJson(writer, value_.clientToken)
    writer.name("appliedAddOns")
    this.nullableListOfCartAddOnAdapter.toJson(writer, value_.appliedAddOns)
    writer.endObject()
  }
}
