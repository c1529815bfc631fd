/*
 * Converts JSON objects to and from DtoPageControlItem.Space with Moshi, following the same scheme
 * as the Row adapter. Each recognised name clears one bit of a mask. After reading, the mask picks
 * between the public constructor and a cached reflective constructor that supplies defaults.
 * toJson writes the five properties in a fixed order.
 */
package com.prirotec.android.api.services.dto

import com.prirotec.android.api.services.dto.DtoPageControlItem.Space
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DtoPageControlItem_SpaceJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Space>() {
  /**
   * selectName returns the index into this list, which the when branches and mask bits in fromJson
   * follow, so the order must stay in step with them.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("version",
      "backgroundColorDark", "backgroundColorLight", "height", "tabletHeight")

  /**
   * Serves version, height and tabletHeight; fromJson turns a JSON null for any of them into an
   * exception.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "version")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "backgroundColorDark")

  /**
   * Looked up on the first call that finds a name missing, then reused by later calls.
   */
  @Volatile
  private var constructorRef: Constructor<Space>? = null
  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("DtoPageControlItem.Space").append(')') }

  override fun fromJson(reader: JsonReader): Space {
    var version: Int = 0
    var backgroundColorDark: String? = null
    var backgroundColorLight: String? = null
    var height: Int = 0
    var tabletHeight: Int = 0
    // Bit i stays set until the name at option index i is read; unknown names are skipped and
    // leave the mask unchanged.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          version = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
          "version", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          backgroundColorDark = stringAdapter.fromJson(reader) ?: throw
          Util.unexpectedNull("backgroundColorDark", "backgroundColorDark", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          backgroundColorLight = stringAdapter.fromJson(reader) ?: throw
          Util.unexpectedNull("backgroundColorLight", "backgroundColorLight", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          height = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height",
          "height", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          tabletHeight = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
          "tabletHeight", "tabletHeight", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
      }
    }
    reader.endObject()
    // 0xffffffe0 is -1 with bits 0 to 4 cleared, reached only when all five names were read, so
    // both colour strings are non-null here. With only height missing, bit 3 stays set, giving
    // 0xffffffe8, and the reflective path runs instead.
    return if (mask0 == 0xffffffe0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      Space(
        version = version,
        backgroundColorDark = backgroundColorDark!!,
        backgroundColorLight = backgroundColorLight!!,
        height = height,
        tabletHeight = tabletHeight
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST") val localConstructor: Constructor<Space> =
          this.constructorRef ?: Space::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Arguments follow the lookup above: the five property values, the mask whose set bits
      // choose which parameters take their declared defaults, and null for the marker parameter.
      localConstructor.newInstance(
          version,
          backgroundColorDark,
          backgroundColorLight,
          height,
          tabletHeight,
          mask0,
          null
      )
    }
  }

  /**
   * Emits all five names unconditionally in options order; a null Space throws unless the adapter
   * is wrapped with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: Space?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("version")
    intAdapter.toJson(writer, value_.version)
    writer.name("backgroundColorDark")
    stringAdapter.toJson(writer, value_.backgroundColorDark)
    writer.name("backgroundColorLight")
    stringAdapter.toJson(writer, value_.backgroundColorLight)
    writer.name("height")
    intAdapter.toJson(writer, value_.height)
    writer.name("tabletHeight")
    intAdapter.toJson(writer, value_.tabletHeight)
    writer.endObject()
  }
}
