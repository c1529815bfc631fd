/*
 * Reads and writes DtoPageControlItem.Container as a JSON object using Moshi. The first ten fields
 * are the same as Column's, with deviceMinWidth, deviceMaxWidth, maxWidth and a single required
 * child item added. fromJson decodes each known name into a local and clears one bit of mask0 for
 * each field read; unknown names are skipped. After the object ends, that mask decides between
 * calling the constructor directly and calling a cached reflected constructor that applies
 * declared defaults for missing keys. toJson writes every property, handing child to the
 * DtoPageControlItem adapter so that whole item trees are serialized recursively.
 */
package com.prirotec.android.api.services.dto

import com.prirotec.android.api.services.dto.DtoPageControlItem.Container
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DtoPageControlItem_ContainerJsonAdapter(moshi: Moshi) : JsonAdapter<Container>() {
  /**
   * Fourteen names with indexes 0 to 13; each index must match its when branch in fromJson and the
   * bit that branch clears.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("action", "actionKey", "version",
      "paddingTop", "paddingBottom", "paddingLeft", "paddingRight", "backgroundColorDark",
      "backgroundColorLight", "accessibilityText", "deviceMinWidth", "deviceMaxWidth", "maxWidth",
      "child")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "action")

  /**
   * One Int adapter serves version, the four paddings and the three width fields; each use throws
   * on a JSON null.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "version")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "backgroundColorDark")

  /**
   * Decodes exactly one nested item; reading child recurses into whatever adapter Moshi holds for
   * DtoPageControlItem, so parsing depth follows the depth of the JSON tree.
   */
  private val dtoPageControlItemAdapter: JsonAdapter<DtoPageControlItem> =
      moshi.adapter(DtoPageControlItem::class.java, emptySet(), "child")

  /**
   * Stays null until fromJson first meets an object with a missing key, and is reused on every
   * later call after that.
   */
  @Volatile
  private var constructorRef: Constructor<Container>? = null

  override fun fromJson(reader: JsonReader): DtoPageControlItem.Container {
    var action: String? = null
    var actionKey: String? = null
    var version: Int? = 0
    var paddingTop: Int? = 0
    var paddingBottom: Int? = 0
    var paddingLeft: Int? = 0
    var paddingRight: Int? = 0
    var backgroundColorDark: String? = null
    var backgroundColorLight: String? = null
    var accessibilityText: String? = null
    var deviceMinWidth: Int? = 0
    var deviceMaxWidth: Int? = 0
    var maxWidth: Int? = 0
    var child: DtoPageControlItem? = null
    // Starts with all 32 bits set; only bits 0 to 13 are ever cleared, one per options index, so
    // bits 14 and up always stay set.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          action = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          actionKey = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          version = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
              "version", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          paddingTop = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("paddingTop",
              "paddingTop", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          paddingBottom = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("paddingBottom",
              "paddingBottom", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          paddingLeft = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("paddingLeft",
              "paddingLeft", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          paddingRight = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("paddingRight",
              "paddingRight", reader)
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
          deviceMinWidth = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("deviceMinWidth", "deviceMinWidth", reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          deviceMaxWidth = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("deviceMaxWidth", "deviceMaxWidth", reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          maxWidth = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxWidth",
              "maxWidth", reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          // A JSON null for child throws; an absent child key leaves bit 13 set, so the
          // constructor's declared default for child is used.
          child = dtoPageControlItemAdapter.fromJson(reader) ?: throw Util.unexpectedNull("child",
              "child", reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping keeps unknown keys from failing the parse, and their values are discarded, so
          // toJson never writes them back.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffc000 is -1 with bits 0 to 13 cleared, so this branch runs only when all fourteen keys
    // appeared. Example: an object holding just child leaves mask0 = -1 and ~0x2000 = 0xffffdfff,
    // which differs, so the reflected path fills the other thirteen with defaults.
    return if (mask0 == 0xffffc000.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      Container(
          action = action,
          actionKey = actionKey,
          version = version!!,
          paddingTop = paddingTop!!,
          paddingBottom = paddingBottom!!,
          paddingLeft = paddingLeft!!,
          paddingRight = paddingRight!!,
          backgroundColorDark = backgroundColorDark!!,
          backgroundColorLight = backgroundColorLight!!,
          accessibilityText = accessibilityText,
          deviceMinWidth = deviceMinWidth!!,
          deviceMaxWidth = deviceMaxWidth!!,
          maxWidth = maxWidth!!,
          child = child!!)
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val constructor = this.constructorRef ?: Container::class.java.getDeclaredConstructor(
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          DtoPageControlItem::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The argument list must match the parameter types looked up above: the fourteen fields in
      // declaration order, then the Int mask, then null for the marker type. A set mask bit makes
      // the constructor ignore the passed placeholder, such as the initial 0 for maxWidth.
      constructor.newInstance(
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
          deviceMinWidth,
          deviceMaxWidth,
          maxWidth,
          child,
          mask0,
          null
      )
    }
  }

  /**
   * Writes the same fourteen names fromJson accepts, in options order, so a written Container
   * reads back with every mask bit cleared and takes the direct-constructor path.
   */
  override fun toJson(writer: JsonWriter, value: DtoPageControlItem.Container?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("action")
    nullableStringAdapter.toJson(writer, value.action)
    writer.name("actionKey")
    nullableStringAdapter.toJson(writer, value.actionKey)
    writer.name("version")
    intAdapter.toJson(writer, value.version)
    writer.name("paddingTop")
    intAdapter.toJson(writer, value.paddingTop)
    writer.name("paddingBottom")
    intAdapter.toJson(writer, value.paddingBottom)
    writer.name("paddingLeft")
    intAdapter.toJson(writer, value.paddingLeft)
    writer.name("paddingRight")
    intAdapter.toJson(writer, value.paddingRight)
    writer.name("backgroundColorDark")
    stringAdapter.toJson(writer, value.backgroundColorDark)
    writer.name("backgroundColorLight")
    stringAdapter.toJson(writer, value.backgroundColorLight)
    writer.name("accessibilityText")
    nullableStringAdapter.toJson(writer, value.accessibilityText)
    writer.name("deviceMinWidth")
    intAdapter.toJson(writer, value.deviceMinWidth)
    writer.name("deviceMaxWidth")
    intAdapter.toJson(writer, value.deviceMaxWidth)
    writer.name("maxWidth")
    intAdapter.toJson(writer, value.maxWidth)
    writer.name("child")
    // Hands serialization of the nested item to its own adapter, which writes the child's full
    // object inside this one.
    dtoPageControlItemAdapter.toJson(writer, value.child)
    writer.endObject()
  }

  /**
   * 50 matches the exact length: 21 for the prefix, 28 for the class name and 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("DtoPageControlItem.Container").append(')') }
}
