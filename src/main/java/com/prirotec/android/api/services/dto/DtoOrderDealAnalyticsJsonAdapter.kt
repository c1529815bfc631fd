/*
 * Converts DtoOrderDealAnalytics to and from JSON through Moshi. Each property goes through a
 * per-type adapter taken from the Moshi instance at construction. fromJson reads keys into locals,
 * skips unknown keys and records in a bitmask which keys were seen. It then builds the object
 * directly when every key appeared, or through the Kotlin defaults constructor so that absent keys
 * take the data class defaults. toJson writes all twelve keys in a fixed order.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class DtoOrderDealAnalyticsJsonAdapter(moshi: Moshi) :
    JsonAdapter<DtoOrderDealAnalytics>() {
  /**
   * The position of each name here is the index selectName returns, so the when branches in
   * fromJson depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("dealId", "quantity",
      "productId", "title", "imageUrl", "sellerName", "unitPrice", "adjustedPrice", "suborderId",
      "sku", "categoryName", "variants")

  /**
   * Shared by dealId and productId.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "dealId")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "quantity")

  /**
   * A single adapter serves all seven nullable string properties.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "suborderId")

  private val nullableListOfDtoVariantAdapter: JsonAdapter<List<DtoVariant>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, DtoVariant::class.java), emptySet(),
      "variants")

  /**
   * Volatile so that a constructor found on one thread is seen by others; concurrent first calls
   * may each look it up and overwrite the field with an equivalent value.
   */
  @Volatile
  private var constructorRef: Constructor<DtoOrderDealAnalytics>? = null

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("DtoOrderDealAnalytics").append(')') }

  override fun fromJson(reader: JsonReader): DtoOrderDealAnalytics {
    // These start values mirror the data class defaults and are non-null, which is why the later
    // !! cannot fail.
    var dealId: Long? = 0L
    var quantity: Int? = 0
    var productId: Long? = 0L
    var title: String? = null
    var imageUrl: String? = null
    var sellerName: String? = null
    var unitPrice: String? = null
    var adjustedPrice: String? = null
    var suborderId: Long? = null
    var sku: String? = null
    var categoryName: String? = null
    var variants: List<DtoVariant>? = null
    // Bit i stays set while the key at options index i has not been seen; all 32 bits start set.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null for a non-null number throws instead of falling back to the
          // default.
          dealId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dealId", "dealId",
              reader)
          // Each branch clears the bit matching its index; this one clears bit 0.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          quantity = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("quantity", "quantity",
              reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          productId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productId",
              "productId", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          // For nullable properties an explicit null is stored and still counts as present.
          title = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          imageUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          sellerName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          unitPrice = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          adjustedPrice = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          suborderId = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          sku = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          categoryName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          variants = nullableListOfDtoVariantAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // With all twelve keys present, bits 0 to 11 are cleared, giving 0xfffff000; if only dealId is
    // missing, bit 0 stays set, giving 0xfffff001, and the else branch runs.
    if (mask0 == 0xfffff000.toInt()) {
      // All parameters with reflection defaults are present.
      return DtoOrderDealAnalytics(
        dealId = dealId!!,
        quantity = quantity!!,
        productId = productId!!,
        title = title,
        imageUrl = imageUrl,
        sellerName = sellerName,
        unitPrice = unitPrice,
        adjustedPrice = adjustedPrice,
        suborderId = suborderId,
        sku = sku,
        categoryName = categoryName,
        variants = variants
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<DtoOrderDealAnalytics> = this.constructorRef ?:
          DtoOrderDealAnalytics::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Long::class.javaPrimitiveType, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Long::class.javaObjectType, String::class.java, String::class.java, List::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          // Looked up once and cached; the parameter list is the twelve properties, then an Int
          // mask and the DefaultConstructorMarker.
          this.constructorRef = it }
      // The set bits in mask0 make the synthetic constructor ignore the passed placeholder and use
      // the declared default for that property; the trailing null fills the marker parameter.
      return localConstructor.newInstance(
        dealId,
        quantity,
        productId,
        title,
        imageUrl,
        sellerName,
        unitPrice,
        adjustedPrice,
        suborderId,
        sku,
        categoryName,
        variants,
        mask0,
        null
      )
    }
  }

  /**
   * Does not accept a null value; callers who need null must wrap the adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: DtoOrderDealAnalytics?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in declaration order, independent of the options order used for reading.
    writer.beginObject()
    writer.name("dealId")
    longAdapter.toJson(writer, value_.dealId)
    writer.name("quantity")
    intAdapter.toJson(writer, value_.quantity)
    writer.name("productId")
    longAdapter.toJson(writer, value_.productId)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("imageUrl")
    nullableStringAdapter.toJson(writer, value_.imageUrl)
    writer.name("sellerName")
    nullableStringAdapter.toJson(writer, value_.sellerName)
    writer.name("unitPrice")
    nullableStringAdapter.toJson(writer, value_.unitPrice)
    writer.name("adjustedPrice")
    nullableStringAdapter.toJson(writer, value_.adjustedPrice)
    writer.name("suborderId")
    nullableLongAdapter.toJson(writer, value_.suborderId)
    writer.name("sku")
    nullableStringAdapter.toJson(writer, value_.sku)
    writer.name("categoryName")
    nullableStringAdapter.toJson(writer, value_.categoryName)
    writer.name("variants")
    // Null variants are passed on to the list adapter like any other nullable property.
    nullableListOfDtoVariantAdapter.toJson(writer, value_.variants)
    writer.endObject()
  }
}
