/*
 * Reads and writes DtoCart as a single JSON object. DtoCart is a cart summary of four money
 * totals, two flags, an item list, a moved-item count and applied add-ons. fromJson fills nine
 * locals and records in mask0 which keys it saw. It then calls the plain constructor when all nine
 * keys appeared. Otherwise it calls Kotlin's default-arguments constructor, found reflectively
 * once and cached in constructorRef, so absent keys get DtoCart's declared defaults. toJson writes
 * all nine keys in options order. Only items and appliedAddOns accept JSON null; a null for any
 * other key throws.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DtoCartJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DtoCart>() {
  /**
   * Positions here are both the when-branch indexes and the mask bit numbers: subTotal is bit 0
   * and appliedAddOns is bit 8.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("subTotal", "taxAmount",
      "shippingTotal", "grandTotal", "requireShippingAddress", "allowJaneCredit", "items",
      "itemsMovedToSaveForLater", "appliedAddOns")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
      emptySet(), "subTotal")

  /**
   * Shared by both flags; as with the doubles, a JSON null for either flag throws.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "requireShippingAddress")

  /**
   * Nullable list adapter, so a JSON null for items is kept as null instead of throwing.
   */
  private val nullableListOfDtoCartItemAdapter: JsonAdapter<List<DtoCartItem>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, DtoCartItem::class.java),
      emptySet(), "items")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "itemsMovedToSaveForLater")

  private val nullableListOfCartAddOnAdapter: JsonAdapter<List<CartAddOn>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CartAddOn::class.java),
      emptySet(), "appliedAddOns")

  /**
   * Cached reflective constructor. It is volatile so other threads see the stored value, and a
   * race between threads only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<DtoCart>? = null

  override fun fromJson(reader: JsonReader): DtoCart {
    // These initial values only fill the primitive constructor slots. When a key is absent, its
    // mask bit stays set and the constructor uses the parameter's declared default instead of this
    // value.
    var subTotal: Double? = 0.0
    var taxAmount: Double? = 0.0
    var shippingTotal: Double? = 0.0
    var grandTotal: Double? = 0.0
    var requireShippingAddress: Boolean? = false
    var allowJaneCredit: Boolean? = false
    var items: List<DtoCartItem>? = null
    var itemsMovedToSaveForLater: Int? = 0
    var appliedAddOns: List<CartAddOn>? = null
    // All 32 bits start set. Reading key i clears bit i, so a bit that is still set means that
    // parameter takes its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          subTotal = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subTotal",
              "subTotal", reader)
          // ANDing with 0xfffffffe clears only bit 0, marking subTotal as supplied; each later
          // branch clears the bit matching its own index.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          taxAmount = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("taxAmount",
              "taxAmount", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          shippingTotal = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shippingTotal",
              "shippingTotal", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          grandTotal = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("grandTotal",
              "grandTotal", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          requireShippingAddress = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("requireShippingAddress", "requireShippingAddress", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          allowJaneCredit = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("allowJaneCredit",
              "allowJaneCredit", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          // A JSON null still clears the bit, so an explicit null overrides any default value for
          // items.
          items = nullableListOfDtoCartItemAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          itemsMovedToSaveForLater = intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("itemsMovedToSaveForLater", "itemsMovedToSaveForLater",
              reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          appliedAddOns = nullableListOfCartAddOnAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xFFFFFE00 has bits 0 to 8 clear, meaning all nine keys were read. Example: if only subTotal
    // and items arrive, mask0 becomes 0xFFFFFFBE and the reflective path runs.
    return if (mask0 == 0xFFFFFE00.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      DtoCart(
          subTotal = subTotal!!,
          taxAmount = taxAmount!!,
          shippingTotal = shippingTotal!!,
          grandTotal = grandTotal!!,
          requireShippingAddress = requireShippingAddress!!,
          allowJaneCredit = allowJaneCredit!!,
          items = items,
          itemsMovedToSaveForLater = itemsMovedToSaveForLater!!,
          appliedAddOns = appliedAddOns
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<DtoCart> = this.constructorRef ?: DtoCart::class.java.getDeclaredConstructor(Double::class.javaPrimitiveType,
          Double::class.javaPrimitiveType, Double::class.javaPrimitiveType,
          Double::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, List::class.java, Int::class.javaPrimitiveType,
          List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Arguments follow the declared parameter order, then the mask, then null for the marker
      // parameter.
      localConstructor.newInstance(
          subTotal,
          taxAmount,
          shippingTotal,
          grandTotal,
          requireShippingAddress,
          allowJaneCredit,
          items,
          itemsMovedToSaveForLater,
          appliedAddOns,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: DtoCart?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("subTotal")
    doubleAdapter.toJson(writer, value_.subTotal)
    writer.name("taxAmount")
    doubleAdapter.toJson(writer, value_.taxAmount)
    writer.name("shippingTotal")
    doubleAdapter.toJson(writer, value_.shippingTotal)
    writer.name("grandTotal")
    doubleAdapter.toJson(writer, value_.grandTotal)
    writer.name("requireShippingAddress")
    booleanAdapter.toJson(writer, value_.requireShippingAddress)
    writer.name("allowJaneCredit")
    booleanAdapter.toJson(writer, value_.allowJaneCredit)
    writer.name("items")
    nullableListOfDtoCartItemAdapter.toJson(writer, value_.items)
    writer.name("itemsMovedToSaveForLater")
    intAdapter.toJson(writer, value_.itemsMovedToSaveForLater)
    writer.name("appliedAddOns")
    nullableListOfCartAddOnAdapter.toJson(writer, value_.appliedAddOns)
    writer.endObject()
  }

  /**
   * 29 is the exact length of the result: 21 characters of prefix, 7 of type name and 1
   * parenthesis.
   */
  override fun toString(): String = buildString(29) {
    append("GeneratedJsonAdapter(").append("DtoCart").append(')')
  }
}
