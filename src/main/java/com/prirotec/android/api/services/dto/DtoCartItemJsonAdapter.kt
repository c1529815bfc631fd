/*
 * Converts DtoCartItem to and from JSON with Moshi. Reading walks the object and sends each key,
 * by its index in options, to a per-type adapter. Non-null fields that read as null are rejected,
 * and mask0 records which defaulted parameters (thumbnailUrl, sellerName) were seen. After the
 * object closes, mask0 chooses between the plain constructor and Kotlin's synthetic defaults
 * constructor, which is looked up by reflection once and cached in constructorRef. Writing emits
 * every constructor property under its JSON name.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.time.Instant
import java.lang.reflect.Constructor

// THIS IS A GENERATED CLASS, DO NOT MODIFY MANUALLY
class DtoCartItemJsonAdapter(moshi: Moshi) : JsonAdapter<DtoCartItem>() {
  /**
   * The position of each name here is the branch number in fromJson's when, so reordering or
   * inserting a name shifts every branch and both must change together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("dealId", "productId", "name",
      "quantity", "unitPrice", "adjustedPrice", "shippingPrice", "productTotal", "thumbnailUrl",
      "averageShipTime", "shipsByDate", "isDeliveredElectronically", "sellerName", "isGiftCard",
      "giftCardItemInfo", "dealEndDate", "variants")

  /**
   * One adapter per Kotlin type is shared by all fields of that type. The trailing name only
   * labels lookup errors, and here it is the first field that uses the adapter.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "dealId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "quantity")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
      emptySet(), "unitPrice")

  /**
   * The boxed Double type is requested so this adapter can yield null for averageShipTime, unlike
   * the primitive doubleAdapter.
   */
  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "averageShipTime")

  private val nullableInstantAdapter: JsonAdapter<Instant?> = moshi.adapter(Instant::class.java,
      emptySet(), "shipsByDate")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isDeliveredElectronically")

  private val nullableDtoGiftCardInfoAdapter: JsonAdapter<DtoGiftCardInfo?> =
      moshi.adapter(DtoGiftCardInfo::class.java, emptySet(), "giftCardItemInfo")

  private val nullableListOfDtoVariantAdapter: JsonAdapter<List<DtoVariant>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, DtoVariant::class.java),
      emptySet(), "variants")

  @Volatile
  private var constructorRef: Constructor<DtoCartItem>? = null

  /**
   * Capacity 33 is the exact length: 21 for the prefix, 11 for the class name and 1 for the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("DtoCartItem").append(')') }

  /**
   * Each local starts null to mean "not seen yet". Both branches at the end return a built
   * instance or throw, so the nullable return type never yields null here.
   */
  override fun fromJson(reader: JsonReader): DtoCartItem? {
    var dealId: Long? = null
    var productId: Long? = null
    var name: String? = null
    var quantity: Int? = null
    var unitPrice: Double? = null
    var adjustedPrice: Double? = null
    var shippingPrice: Double? = null
    var productTotal: Double? = null
    var thumbnailUrl: String? = null
    var averageShipTime: Double? = null
    var shipsByDate: Instant? = null
    var isDeliveredElectronically: Boolean? = null
    var sellerName: String? = null
    var isGiftCard: Boolean? = null
    var giftCardItemInfo: DtoGiftCardInfo? = null
    var dealEndDate: Instant? = null
    var variants: List<DtoVariant>? = null
    // Starts with all bits set; a cleared bit marks a defaulted parameter as supplied. For
    // example, JSON with thumbnailUrl but no sellerName leaves 0xfffffeff, so the comparison below
    // fails and the defaults constructor fills in sellerName.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options or -1. A repeated key overwrites the earlier
      // value.
      when (reader.selectName(options)) {
        0 -> {
            dealId = longAdapter.fromJson(reader)
            // A null result in a non-null field throws at once with the key and reader path. A key
            // that is absent is caught only after endObject, by missingProperty.
            if (dealId == null) {
                throw Util.unexpectedNull("dealId", "dealId", reader)
            }
        }
        1 -> {
            productId = longAdapter.fromJson(reader)
            if (productId == null) {
                throw Util.unexpectedNull("productId", "productId", reader)
            }
        }
        2 -> {
            name = stringAdapter.fromJson(reader)
            if (name == null) {
                throw Util.unexpectedNull("name", "name", reader)
            }
        }
        3 -> {
            quantity = intAdapter.fromJson(reader)
            if (quantity == null) {
                throw Util.unexpectedNull("quantity", "quantity", reader)
            }
        }
        4 -> {
            unitPrice = doubleAdapter.fromJson(reader)
            if (unitPrice == null) {
                throw Util.unexpectedNull("unitPrice", "unitPrice", reader)
            }
        }
        5 -> {
            adjustedPrice = doubleAdapter.fromJson(reader)
            if (adjustedPrice == null) {
                throw Util.unexpectedNull("adjustedPrice", "adjustedPrice", reader)
            }
        }
        6 -> {
            shippingPrice = doubleAdapter.fromJson(reader)
            if (shippingPrice == null) {
                throw Util.unexpectedNull("shippingPrice", "shippingPrice", reader)
            }
        }
        7 -> {
            productTotal = doubleAdapter.fromJson(reader)
            if (productTotal == null) {
                throw Util.unexpectedNull("productTotal", "productTotal", reader)
            }
        }
        8 -> {
            thumbnailUrl = stringAdapter.fromJson(reader)
            if (thumbnailUrl == null) {
                throw Util.unexpectedNull("thumbnailUrl", "thumbnailUrl", reader)
            }
            // Clears bit 8 (0x100), the position of thumbnailUrl among the constructor parameters,
            // so its default is not applied.
            mask0 = mask0 and 0xfffffeff.toInt()
        }
        // Nullable fields without defaults: explicit null and absence both leave null, and no mask
        // bit changes.
        9 -> averageShipTime = nullableDoubleAdapter.fromJson(reader)
        10 -> shipsByDate = nullableInstantAdapter.fromJson(reader)
        11 -> {
            isDeliveredElectronically = booleanAdapter.fromJson(reader)
            if (isDeliveredElectronically == null) {
                throw Util.unexpectedNull("isDeliveredElectronically",
                        "isDeliveredElectronically", reader)
            }
        }
        12 -> {
            sellerName = stringAdapter.fromJson(reader)
            if (sellerName == null) {
                throw Util.unexpectedNull("sellerName", "sellerName", reader)
            }
            // Clears bit 12 (0x1000), the position of sellerName among the constructor parameters.
            mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
            isGiftCard = booleanAdapter.fromJson(reader)
            if (isGiftCard == null) {
                throw Util.unexpectedNull("isGiftCard", "isGiftCard", reader)
            }
        }
        14 -> giftCardItemInfo = nullableDtoGiftCardInfoAdapter.fromJson(reader)
        15 -> dealEndDate = nullableInstantAdapter.fromJson(reader)
        16 -> variants = nullableListOfDtoVariantAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, nested objects and arrays included, so the reader
          // lands on the next key.
          reader.skipValue()
        }
      }
    }
    // Required fields are checked only after the object closes, so the order of keys in the JSON
    // does not matter.
    reader.endObject()
    // 0xffffeeff is -1 with bits 8 and 12 cleared, so it matches only when both thumbnailUrl and
    // sellerName were read. Each was checked non-null when read, which lets the `as String` casts
    // below hold.
    if (mask0 == 0xffffeeff.toInt()) {
      // All parameters with defaults are present, we can use argument constructor.
      return DtoCartItem(
          dealId = dealId ?: throw Util.missingProperty("dealId", "dealId", reader),
          productId = productId ?: throw Util.missingProperty("productId", "productId", reader),
          name = name ?: throw Util.missingProperty("name", "name", reader),
          quantity = quantity ?: throw Util.missingProperty("quantity", "quantity", reader),
          unitPrice = unitPrice ?: throw Util.missingProperty("unitPrice", "unitPrice", reader),
          adjustedPrice = adjustedPrice ?: throw Util.missingProperty("adjustedPrice",
              "adjustedPrice", reader),
          shippingPrice = shippingPrice ?: throw Util.missingProperty("shippingPrice",
              "shippingPrice", reader),
          productTotal = productTotal ?: throw Util.missingProperty("productTotal",
              "productTotal", reader),
          thumbnailUrl = thumbnailUrl as String,
          averageShipTime = averageShipTime,
          shipsByDate = shipsByDate,
          isDeliveredElectronically = isDeliveredElectronically ?: throw
              Util.missingProperty("isDeliveredElectronically", "isDeliveredElectronically",
              reader),
          sellerName = sellerName as String,
          isGiftCard = isGiftCard ?: throw Util.missingProperty("isGiftCard", "isGiftCard", reader),
          giftCardItemInfo = giftCardItemInfo,
          dealEndDate = dealEndDate,
          variants = variants
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      val localConstructor: Constructor<DtoCartItem> = this.constructorRef ?:
          DtoCartItem::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
          Long::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
          Double::class.javaPrimitiveType, Double::class.javaPrimitiveType,
          Double::class.javaPrimitiveType, Double::class.javaPrimitiveType, String::class.java,
          Double::class.javaObjectType, Instant::class.java, Boolean::class.javaPrimitiveType,
          String::class.java, Boolean::class.javaPrimitiveType, DtoGiftCardInfo::class.java,
          Instant::class.java, List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The trailing mask0 and null marker go to the synthetic constructor. It substitutes the
      // default for each defaulted parameter whose bit is still set and ignores the value passed
      // there, which may be null. Set bits for parameters without defaults have no effect.
      return localConstructor.newInstance(
          dealId ?: throw Util.missingProperty("dealId", "dealId", reader),
          productId ?: throw Util.missingProperty("productId", "productId", reader),
          name ?: throw Util.missingProperty("name", "name", reader),
          quantity ?: throw Util.missingProperty("quantity", "quantity", reader),
          unitPrice ?: throw Util.missingProperty("unitPrice", "unitPrice", reader),
          adjustedPrice ?: throw Util.missingProperty("adjustedPrice", "adjustedPrice", reader),
          shippingPrice ?: throw Util.missingProperty("shippingPrice", "shippingPrice", reader),
          productTotal ?: throw Util.missingProperty("productTotal", "productTotal", reader),
          thumbnailUrl,
          averageShipTime,
          shipsByDate,
          isDeliveredElectronically ?: throw Util.missingProperty("isDeliveredElectronically",
              "isDeliveredElectronically", reader),
          sellerName,
          isGiftCard ?: throw Util.missingProperty("isGiftCard", "isGiftCard", reader),
          giftCardItemInfo,
          dealEndDate,
          variants,
          mask0,
          null
      )
    }
  }

  /**
   * Writes the 17 constructor properties in the same order as options. The derived deal is not
   * written. Because thumbnailUrl and sellerName are always emitted, reading this output back
   * takes the plain-constructor path. Whether null entries appear depends on the writer's
   * serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: DtoCartItem?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("dealId")
    longAdapter.toJson(writer, value_.dealId)
    writer.name("productId")
    longAdapter.toJson(writer, value_.productId)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("quantity")
    intAdapter.toJson(writer, value_.quantity)
    writer.name("unitPrice")
    doubleAdapter.toJson(writer, value_.unitPrice)
    writer.name("adjustedPrice")
    doubleAdapter.toJson(writer, value_.adjustedPrice)
    writer.name("shippingPrice")
    doubleAdapter.toJson(writer, value_.shippingPrice)
    writer.name("productTotal")
    doubleAdapter.toJson(writer, value_.productTotal)
    writer.name("thumbnailUrl")
    stringAdapter.toJson(writer, value_.thumbnailUrl)
    writer.name("averageShipTime")
    nullableDoubleAdapter.toJson(writer, value_.averageShipTime)
    writer.name("shipsByDate")
    nullableInstantAdapter.toJson(writer, value_.shipsByDate)
    writer.name("isDeliveredElectronically")
    booleanAdapter.toJson(writer, value_.isDeliveredElectronically)
    writer.name("sellerName")
    stringAdapter.toJson(writer, value_.sellerName)
    writer.name("isGiftCard")
    booleanAdapter.toJson(writer, value_.isGiftCard)
    writer.name("giftCardItemInfo")
    nullableDtoGiftCardInfoAdapter.toJson(writer, value_.giftCardItemInfo)
    writer.name("dealEndDate")
    nullableInstantAdapter.toJson(writer, value_.dealEndDate)
    writer.name("variants")
    nullableListOfDtoVariantAdapter.toJson(writer, value_.variants)
    writer.endObject()
  }
}
