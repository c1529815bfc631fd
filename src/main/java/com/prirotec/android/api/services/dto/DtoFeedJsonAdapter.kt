/*
 * Reads and writes DtoFeed with Moshi, delegating each field to an adapter obtained from the Moshi
 * instance. Parsing collects fields into locals and records in a bit mask which of the defaulted
 * fields appeared. When all four appeared, the primary constructor is called directly. Otherwise a
 * default-arguments constructor, found by reflection, receives the mask so the data class fills in
 * its own defaults.
 */
package com.prirotec.android.api.services.dto

import com.prirotec.android.api.services.enums.FeedType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DtoFeedJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DtoFeed>() {
  private val options: JsonReader.Options = JsonReader.Options.of("code", "displayName", "type",
      "ordinal", "row")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "code")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "displayName")

  private val nullableFeedTypeAdapter: JsonAdapter<FeedType?> =
      moshi.adapter(FeedType::class.java, emptySet(), "type")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "ordinal")

  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "row")

  @Volatile
  private var constructorRef: Constructor<DtoFeed>? = null

  override fun fromJson(reader: JsonReader): DtoFeed {
    var code: String? = null
    var displayName: String? = null
    var type: FeedType? = null
    var ordinal: Int? = 0
    var row: Int? = null
    // All bits start set; bits 1 to 4 (displayName, type, ordinal, row) are cleared as each key
    // appears, and bit 0 for code is never cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
        }
        1 -> {
          displayName = nullableStringAdapter.fromJson(reader)
          // The bit is cleared even when the JSON value is null, so an explicit null is kept
          // instead of deriving a name from code.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          type = nullableFeedTypeAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          ordinal = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ordinal", "ordinal",
              reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          row = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown keys are consumed together with their values and ignored; a repeated known key
          // overwrites the earlier value.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffe1 means all four optional bits were cleared. For example, {"code":"a","ordinal":2}
    // leaves 0xfffffff7, so the reflective path runs and displayName, type and row get their
    // defaults.
    return if (mask0 == 0xffffffe1.toInt()) {
      DtoFeed(
          ordinal = ordinal!!,
          type = type,
          row = row,
          code = code ?: throw Util.missingProperty("code", "code", reader),
          displayName = displayName
      )
    }
    else {
      // The parameter types follow the default-arguments constructor: the five properties, then
      // the int mask and the marker argument.
      val localConstructor = constructorRef ?: DtoFeed::class.java.getDeclaredConstructor(String::class.java, String::class.java, FeedType::class.java, Int::class.javaPrimitiveType,  Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
      localConstructor.newInstance(
          code ?: throw Util.missingProperty("code", "code", reader),
          displayName,
          type,
          ordinal,
          row,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: DtoFeed?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    stringAdapter.toJson(writer, value_.code)
    writer.name("displayName")
    nullableStringAdapter.toJson(writer, value_.displayName)
    writer.name("type")
    nullableFeedTypeAdapter.toJson(writer, value_.type)
    writer.name("ordinal")
    intAdapter.toJson(writer, value_.ordinal)
    writer.name("row")
    nullableIntAdapter.toJson(writer, value_.row)
    writer.endObject()
  }

  /**
   * 29 is the exact length of GeneratedJsonAdapter(DtoFeed).
   */
  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("DtoFeed").append(')') }
}
