/*
 * Reads and writes DtoExploreRequest as a JSON object with six named fields, using one Moshi
 * adapter per field type. fromJson matches each name against a fixed options table and records in
 * a bit mask which fields appeared. If all six were present it calls the plain constructor.
 * Otherwise it calls Kotlin's defaults constructor, found by reflection and cached, so absent
 * fields take the class's own defaults. toJson writes all six fields in a fixed order.
 */
package com.prirotec.android.api.services.dto

import com.prirotec.android.api.services.enums.Platform
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class DtoExploreRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DtoExploreRequest>() {
  /**
   * The index of each name here is what selectName returns, so this order must match the numbered
   * when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("preHydrateModuleCount",
      "dealFields", "isNewVisitor", "includeActiveCollectionsSection", "isHomeTab", "adPlatform")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "preHydrateModuleCount")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "dealFields")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isNewVisitor")

  private val platformAdapter: JsonAdapter<Platform> = moshi.adapter(Platform::class.java,
      emptySet(), "adPlatform")

  @Volatile
  private var constructorRef: Constructor<DtoExploreRequest>? = null

  public override fun fromJson(reader: JsonReader): DtoExploreRequest {
    var preHydrateModuleCount: Int? = null
    var dealFields: List<String>? = null
    var isNewVisitor_: Boolean? = false
    var includeActiveCollectionsSection_: Boolean? = false
    var isHomeTab_: Boolean? = false
    var adPlatform: Platform? = null
    // Starts with every bit set; reading field i clears bit i, so any bit still set after the loop
    // marks a field absent from the JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated name just overwrites the earlier value, and its bit is already clear, so the
      // last occurrence wins.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          preHydrateModuleCount = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          dealFields = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          // Unlike the first two fields, an explicit JSON null here is rejected rather than
          // stored.
          isNewVisitor_ = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("isNewVisitor", "isNewVisitor", reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          includeActiveCollectionsSection_ = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("includeActiveCollectionsSection",
              "includeActiveCollectionsSection", reader)
          mask0 = mask0 and 8.inv()
        }
        4 -> {
          isHomeTab_ = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("isHomeTab", "isHomeTab", reader)
          mask0 = mask0 and 16.inv()
        }
        5 -> {
          adPlatform = platformAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("adPlatform", "adPlatform", reader)
          mask0 = mask0 and 32.inv()
        }
        else -> {
          // Unknown name, skip it.
        }
      }
    }
    reader.endObject()
    // 0xffffffc0 is -1 with the low six bits cleared, meaning all six fields were read; for input
    // holding only isHomeTab, mask0 ends as 0xffffffef and the reflective branch runs.
    if (mask0 == 0xffffffc0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return DtoExploreRequest(
          preHydrateModuleCount = preHydrateModuleCount,
          dealFields = dealFields,
          isNewVisitor = isNewVisitor_!!,
          includeActiveCollectionsSection = includeActiveCollectionsSection_!!,
          isHomeTab = isHomeTab_!!,
          adPlatform = adPlatform!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val constructor: Constructor<DtoExploreRequest> = this.constructorRef ?:
          DtoExploreRequest::class.java.getDeclaredConstructor(Int::class.javaObjectType,
          List::class.java, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, Platform::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The mask goes in as the extra int argument, telling the constructor which parameters to
      // replace with defaults, and the trailing null fills the marker parameter.
      return constructor.newInstance(preHydrateModuleCount, dealFields, isNewVisitor_,
          includeActiveCollectionsSection_, isHomeTab_, adPlatform, mask0, null)
    }
  }

  /**
   * Emits every field on each call in a fixed order, independent of the order they were read in,
   * with names written as literals matching the options table.
   */
  public override fun toJson(writer: JsonWriter, value_: DtoExploreRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("preHydrateModuleCount")
    nullableIntAdapter.toJson(writer, value_.preHydrateModuleCount)
    writer.name("dealFields")
    nullableListOfStringAdapter.toJson(writer, value_.dealFields)
    writer.name("isNewVisitor")
    booleanAdapter.toJson(writer, value_.isNewVisitor)
    writer.name("includeActiveCollectionsSection")
    booleanAdapter.toJson(writer, value_.includeActiveCollectionsSection)
    writer.name("isHomeTab")
    booleanAdapter.toJson(writer, value_.isHomeTab)
    writer.name("adPlatform")
    platformAdapter.toJson(writer, value_.adPlatform)
    writer.endObject()
  }

  /**
   * Capacity 39 is the exact length of the result: 21 characters for the prefix, 17 for the class
   * name and one for the closing bracket.
   */
  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("DtoExploreRequest").append(')') }
}
