/*
 * Reads and writes DtoConfigSponsoredPositions, whose only property has a default value. fromJson
 * records which keys appeared in a bit mask. When positions was present it calls the plain
 * constructor; otherwise it uses a reflectively found constructor that takes the mask and applies
 * the Kotlin default. toJson always writes the positions key.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

public class DtoConfigSponsoredPositionsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DtoConfigSponsoredPositions>() {
  private val options: JsonReader.Options = JsonReader.Options.of("positions")

  private val nullableListOfIntAdapter: JsonAdapter<List<Int>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
      emptySet(), "positions")

  /**
   * Caches the reflective constructor. It is volatile so a lookup made on one thread is seen by
   * others, and a race only repeats the same lookup.
   */
  @Volatile
  private var constructorRef: Constructor<DtoConfigSponsoredPositions>? = null

  public override fun fromJson(reader: JsonReader): DtoConfigSponsoredPositions {
    var positions: List<Int>? = null
    // All bits start set, and a set bit means that property was not read and takes its default.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          positions = nullableListOfIntAdapter.fromJson(reader)
          // Clear bit 0 to mark "positions" as present.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reading positions, even as JSON null, clears bit 0 and turns -1 into exactly this value. An
    // object without the key keeps -1 and goes to the else branch.
    if (mask0 == 0xfffffffe.toInt()) {
      return DtoConfigSponsoredPositions(
          positions = positions
      )
    } else {
      // Absent properties fall back to their defaults via the synthetic constructor.
      val localConstructor: Constructor<DtoConfigSponsoredPositions> = this.constructorRef ?:
          DtoConfigSponsoredPositions::class.java.getDeclaredConstructor(List::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // The mask tells the constructor which arguments to replace with defaults. With bit 0 still
      // set, positions gets its default of null whatever value is passed.
      return localConstructor.newInstance(
          positions,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: DtoConfigSponsoredPositions?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("positions")
    nullableListOfIntAdapter.toJson(writer, value_.positions)
    writer.endObject()
  }

  public override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("DtoConfigSponsoredPositions").append(')') }
}
