/*
 * Converts JSON objects to and from DtoPageControlItem.Row using Moshi. fromJson matches names
 * against a fixed options table and hands each value to a per-type adapter. For each name it
 * recognises, it clears one bit in a mask. After reading, the mask decides whether the public
 * constructor is called directly or a cached reflective constructor supplies defaults for missing
 * names. toJson writes all fourteen properties in a fixed order, and the cached constructor is the
 * only state kept between calls.
 */
package com.prirotec.android.api.services.dto

import com.prirotec.android.api.services.dto.DtoPageControlItem.Row
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DtoPageControlItem_RowJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Row>() {
  /**
   * The position of each name here is the index selectName returns; fromJson matches that index in
   * its when branches and clears the bit with the same number, so reordering or inserting names
   * needs matching changes there.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("action", "actionKey",
      "version", "paddingTop", "paddingBottom", "paddingLeft", "paddingRight",
      "backgroundColorDark", "backgroundColorLight", "accessibilityText", "space",
      "tabletSpace", "maxPerRow", "children")

  /**
   * Serves action, actionKey and accessibilityText, which accept a JSON null; the last argument
   * names the property in Moshi's error messages.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "action")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "version")

  /**
   * Shared by both background colour properties, whose branches in fromJson throw when this
   * adapter yields null.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "backgroundColorDark")

  /**
   * Element values are decoded by whatever adapter the Moshi instance supplies for
   * DtoPageControlItem.
   */
  private val listOfDtoPageControlItemAdapter: JsonAdapter<List<DtoPageControlItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, DtoPageControlItem::class.java),
      emptySet(), "children")

  @Volatile
  private var constructorRef: Constructor<Row>? = null
  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("DtoPageControlItem.Row").append(')') }

  override fun fromJson(reader: JsonReader): Row {
    var action: String? = null
    var actionKey: String? = null
    var version: Int = 0
    var paddingTop: Int = 0
    var paddingBottom: Int = 0
    var paddingLeft: Int = 0
    var paddingRight: Int = 0
    var backgroundColorDark: String? = null
    var backgroundColorLight: String? = null
    var accessibilityText: String? = null
    var space: Int = 0
    var tabletSpace: Int = 0
    var maxPerRow: Int = 0
    var children: List<DtoPageControlItem>? = null
    // Starts with all 32 bits set; the branch for option index i clears bit i, so a bit still set
    // after the loop marks a property absent from the JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A name repeated in one object is read again and overwrites the earlier value; its bit is
      // already clear.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          action = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          actionKey = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // A JSON null for a non-null property throws through Util.unexpectedNull, naming the
          // property and reader path, rather than keeping the zero starting value.
          version = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
          "version", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          paddingTop = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
          "paddingTop", "paddingTop", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          paddingBottom = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
          "paddingBottom", "paddingBottom", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          paddingLeft = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
          "paddingLeft", "paddingLeft", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          paddingRight = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
          "paddingRight", "paddingRight", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          backgroundColorDark = stringAdapter.fromJson(reader) ?: throw
          Util.unexpectedNull("backgroundColorDark", "backgroundColorDark", reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          backgroundColorLight = stringAdapter.fromJson(reader) ?: throw
          Util.unexpectedNull("backgroundColorLight", "backgroundColorLight", reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          accessibilityText = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          space = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("space",
          "space", reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          tabletSpace = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
          "tabletSpace", "tabletSpace", reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          maxPerRow = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
          "maxPerRow", "maxPerRow", reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          // A missing children key leaves this null with bit 13 still set, sending it to the
          // reflective path, while an explicit JSON null throws here.
          children = listOfDtoPageControlItemAdapter.fromJson(reader) ?:
          throw Util.unexpectedNull("children", "children", reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
      }
    }
    reader.endObject()
    // 0xffffc000 is -1 with bits 0 to 13 cleared, reached only when all fourteen names were read,
    // which is why the !! assertions below hold. If only version was missing, bit 2 stays set,
    // giving 0xffffc004, and the reflective path runs.
    return if (mask0 == 0xffffc000.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      Row(
        action = action,
        actionKey = actionKey,
        version = version,
        paddingTop = paddingTop,
        paddingBottom = paddingBottom,
        paddingLeft = paddingLeft,
        paddingRight = paddingRight,
        backgroundColorDark = backgroundColorDark!!,
        backgroundColorLight = backgroundColorLight!!,
        accessibilityText = accessibilityText,
        space = space,
        tabletSpace = tabletSpace,
        maxPerRow = maxPerRow,
        children = children!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST") val localConstructor: Constructor<Row> =
          this.constructorRef ?: Row::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
              String::class.java, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The lookup above lists the fourteen property types, then an Int for the mask and the
      // marker class, and must match Kotlin's synthetic defaults constructor or
      // getDeclaredConstructor throws. Each set bit among 0 to 13 in the passed mask selects a
      // parameter to take its declared default; the trailing null fills the marker.
      localConstructor.newInstance(
          action,
          actionKey,
          version,
          paddingTop,
          paddingBottom,
          paddingLeft,
          paddingRight,
          backgroundColorDark,
          backgroundColorLight,
          accessibilityText,
          space,
          tabletSpace,
          maxPerRow,
          children,
          mask0,
          null
      )
    }
  }

  /**
   * Writes every property in options order, nullable strings included even when null; whether such
   * a null name appears in output depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: Row?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("action")
    nullableStringAdapter.toJson(writer, value_.action)
    writer.name("actionKey")
    nullableStringAdapter.toJson(writer, value_.actionKey)
    writer.name("version")
    intAdapter.toJson(writer, value_.version)
    writer.name("paddingTop")
    intAdapter.toJson(writer, value_.paddingTop)
    writer.name("paddingBottom")
    intAdapter.toJson(writer, value_.paddingBottom)
    writer.name("paddingLeft")
    intAdapter.toJson(writer, value_.paddingLeft)
    writer.name("paddingRight")
    intAdapter.toJson(writer, value_.paddingRight)
    writer.name("backgroundColorDark")
    stringAdapter.toJson(writer, value_.backgroundColorDark)
    writer.name("backgroundColorLight")
    stringAdapter.toJson(writer, value_.backgroundColorLight)
    writer.name("accessibilityText")
    nullableStringAdapter.toJson(writer, value_.accessibilityText)
    writer.name("space")
    intAdapter.toJson(writer, value_.space)
    writer.name("tabletSpace")
    intAdapter.toJson(writer, value_.tabletSpace)
    writer.name("maxPerRow")
    intAdapter.toJson(writer, value_.maxPerRow)
    writer.name("children")
    listOfDtoPageControlItemAdapter.toJson(writer, value_.children)
    writer.endObject()
  }
}
