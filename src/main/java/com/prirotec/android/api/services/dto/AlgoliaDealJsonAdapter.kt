/*
 * Converts between JSON objects and AlgoliaDeal instances for Moshi. fromJson reads the object's
 * keys in one pass and hands each known key to a delegate adapter built in the constructor. It
 * records in a bitmask which of the eleven properties appeared. It then calls the primary
 * constructor directly when all eleven were present; otherwise it calls the Kotlin defaults
 * constructor, which is found by reflection and cached in constructorRef. toJson writes the same
 * eleven keys in a fixed order, and the reader must be positioned at the start of an object.
 */
package com.prirotec.android.api.services.dto

import com.prirotec.android.api.services.adapters.LongSafe
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.time.LocalDateTime

internal class AlgoliaDealJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AlgoliaDeal>() {
  /**
   * selectName returns the position of a key in this list, so this order fixes which when branch
   * and which mask bit each key uses; reordering names means changing both.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("dealId",
      "productId", "title", "price", "retailPrice", "startDate", "endDate",
      "isSoldOut", "mainImageUrl", "productPageUrl", "_highlightResult")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "dealId")

  /**
   * productId is read and written through an adapter requested with the LongSafe qualifier, unlike
   * dealId, so whatever that qualified adapter does applies only to productId.
   */
  private val longAtLongSafeAdapter: JsonAdapter<Long> =
      moshi.adapter(Long::class.javaPrimitiveType, setOf(LongSafe()), "productId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
      emptySet(), "price")

  private val nullableLocalDateTimeAdapter: JsonAdapter<LocalDateTime?> =
      moshi.adapter(LocalDateTime::class.java, emptySet(), "startDate")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isSoldOut")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "mainImageUrl")

  private val nullableAlgoliaDealHighlightResultAdapter:
      JsonAdapter<AlgoliaDealHighlightResult?> =
      moshi.adapter(AlgoliaDealHighlightResult::class.java, emptySet(), "_highlightResult")

  // Synthetic defaults constructor, looked up lazily on first use
  @Volatile
  private var constructorRef: Constructor<AlgoliaDeal>? = null

  override fun fromJson(reader: JsonReader): AlgoliaDeal {
    reader.beginObject()
    var dealId: Long? = 0L
    var productId: Long? = 0L
    var title: String? = null
    var price: Double? = 0.0
    var retailPrice: Double? = 0.0
    var startDate: LocalDateTime? = null
    var endDate: LocalDateTime? = null
    var isSoldOut: Boolean? = false
    var mainImageUrl: String? = null
    var productPageUrl: String? = null
    var highlightResult: AlgoliaDealHighlightResult? = null
    // Starts with all 32 bits set; reading key number i clears bit i, so any low bit still set
    // after the loop marks a property that never appeared. A key that appears twice keeps its
    // later value and just clears the same bit again.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // Non-nullable properties reject an explicit JSON null with a JsonDataException naming
          // the property instead of falling back to a default.
          dealId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dealId", "dealId",
              reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          productId = longAtLongSafeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productId", "productId", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
              reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          price = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("price", "price",
              reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          retailPrice = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("retailPrice", "retailPrice", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          startDate = nullableLocalDateTimeAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          endDate = nullableLocalDateTimeAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          isSoldOut = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isSoldOut",
              "isSoldOut", reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          mainImageUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          productPageUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          highlightResult = nullableAlgoliaDealHighlightResultAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Bits 0 to 10 all cleared, that is -1 masked down to 0xfffff800, means every key was present;
    // the non-null casts below then hold because each non-nullable branch threw on null before
    // clearing its bit.
    if (mask0 == 0xfffff800.toInt()) {
      return AlgoliaDeal(
          dealId = dealId as Long,
          productId = productId as Long,
          title = title as String,
          price = price as Double,
          retailPrice = retailPrice as Double,
          startDate = startDate,
          endDate = endDate,
          isSoldOut = isSoldOut as Boolean,
          mainImageUrl = mainImageUrl,
          url = productPageUrl,
          _highlightResult = highlightResult
      )
    } else {
      // Any other mask takes this path; for example, if only startDate was missing, bit 5 stays
      // set, giving 0xfffff820. The synthetic constructor takes the mask as its trailing int, and
      // each bit still set makes it use that parameter's declared default instead of the value
      // passed.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<AlgoliaDeal>
      = this.constructorRef ?: AlgoliaDeal::class.java.getDeclaredConstructor(
          java.lang.Long.TYPE,
          java.lang.Long.TYPE,
          java.lang.String::class.java,
          java.lang.Double.TYPE,
          java.lang.Double.TYPE,
          LocalDateTime::class.java,
          LocalDateTime::class.java,
          java.lang.Boolean.TYPE,
          java.lang.String::class.java,
          java.lang.String::class.java,
          AlgoliaDealHighlightResult::class.java,
          java.lang.Integer.TYPE,
          Util.DEFAULT_CONSTRUCTOR_MARKER
      ).also {
        // The field is volatile so other threads see the stored constructor; two threads racing on
        // first use each do the lookup and store an equal result.
        this.constructorRef = it
      }
      // Arguments follow the parameter order of the lookup above, with the mask in the int slot
      // and null in the marker slot.
      return localConstructor.newInstance(
          dealId,
          productId,
          title,
          price,
          retailPrice,
          startDate,
          endDate,
          isSoldOut,
          mainImageUrl,
          productPageUrl,
          highlightResult,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: AlgoliaDeal?) {
    if (value == null) {
      // Only non-null values are written here; a null AlgoliaDeal must be handled by a nullSafe()
      // wrapper around this adapter.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("dealId")
    longAdapter.toJson(writer, value.dealId)
    writer.name("productId")
    longAtLongSafeAdapter.toJson(writer, value.productId)
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("price")
    doubleAdapter.toJson(writer, value.price)
    writer.name("retailPrice")
    doubleAdapter.toJson(writer, value.retailPrice)
    writer.name("startDate")
    nullableLocalDateTimeAdapter.toJson(writer, value.startDate)
    writer.name("endDate")
    nullableLocalDateTimeAdapter.toJson(writer, value.endDate)
    writer.name("isSoldOut")
    booleanAdapter.toJson(writer, value.isSoldOut)
    writer.name("mainImageUrl")
    nullableStringAdapter.toJson(writer, value.mainImageUrl)
    // The url property goes out under the productPageUrl key, the same key fromJson reads it from.
    writer.name("productPageUrl")
    nullableStringAdapter.toJson(writer, value.url)
    writer.name("_highlightResult")
    nullableAlgoliaDealHighlightResultAdapter.toJson(writer, value._highlightResult)
    writer.endObject()
  }

  /**
   * Capacity 33 is the exact result length: 21 characters for "GeneratedJsonAdapter(", 11 for
   * "AlgoliaDeal" and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(33) {
    append("GeneratedJsonAdapter(").append("AlgoliaDeal").append(')') }
}
