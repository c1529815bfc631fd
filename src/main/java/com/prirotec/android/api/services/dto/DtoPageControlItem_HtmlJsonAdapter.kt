/*
 * Converts a DtoPageControlItem.Html to and from a JSON object with Moshi. fromJson matches each
 * key against a fixed name table, decodes the value with one of three delegate adapters, and
 * clears one bit of a mask per field it sees. If all ten fields arrived, it calls the primary
 * constructor directly. Otherwise it finds once, then caches, a synthetic constructor that takes
 * the mask, so the class's own defaults fill in the absent fields. toJson writes all ten fields
 * back in a fixed order.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DtoPageControlItem_HtmlJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DtoPageControlItem.Html>() {
  /**
   * The position of each name here is the branch number returned by selectName in fromJson, so
   * reordering this list means renumbering those branches and the mask bits.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("htmlString",
      "estimatedHeight", "estimatedTabletHeight", "version", "backgroundColorDark",
      "backgroundColorLight", "paddingTop", "paddingBottom", "paddingLeft", "paddingRight")

  /**
   * Only htmlString uses this nullable adapter, so an explicit JSON null is stored for it rather
   * than rejected.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "htmlString")

  /**
   * This adapter yields null for a JSON null, and every int field turns that into an
   * unexpectedNull exception.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "estimatedHeight")

  /**
   * Both background colors use this non-null adapter, so a JSON null for either throws instead of
   * being stored.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "backgroundColorDark")

  /**
   * This caches the reflective constructor lookup across calls; two threads racing here only
   * repeat the lookup and store an equivalent constructor.
   */
  @Volatile
  private var constructorRef: Constructor<DtoPageControlItem.Html>? = null

  override fun fromJson(reader: JsonReader): DtoPageControlItem.Html? {
    // The zeros are placeholders: for a field the JSON lacks, its mask bit stays set and the
    // constructor uses the default instead, while a non-null Int is still needed for the primitive
    // parameter in newInstance.
    var estimatedHeight: Int? = 0
    var estimatedTabletHeight: Int? = 0
    var version: Int? = 0
    var paddingTop: Int? = 0
    var paddingBottom: Int? = 0
    var paddingLeft: Int? = 0
    var paddingRight: Int? = 0
    reader.beginObject()
    // Every bit starts set; branch n clears bit n, so only the low ten bits matter.
    var mask: Int = -1
    var htmlString: String? = null
    var backgroundColorDark: String? = null
    var backgroundColorLight: String? = null

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          htmlString = nullableStringAdapter.fromJson(reader)
          // 0xfffffffe clears bit 0, which marks htmlString as present even when its value was
          // null.
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          estimatedHeight = intAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("estimatedHeight", "estimatedHeight", reader)
          // The masks continue the pattern: 0xfffffffd clears bit 1, 0xfffffffb clears bit 2, up
          // to 0xfffffdff for bit 9.
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          estimatedTabletHeight = intAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("estimatedTabletHeight", "estimatedTabletHeight", reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          version = intAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("version", "version", reader)
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          backgroundColorDark = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("backgroundColorDark", "backgroundColorDark", reader)
          mask = mask and 0xffffffef.toInt()
        }
        5 -> {
          backgroundColorLight = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("backgroundColorLight", "backgroundColorLight", reader)
          mask = mask and 0xffffffdf.toInt()
        }
        6 -> {
          paddingTop = intAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("paddingTop", "paddingTop", reader)
          mask = mask and 0xffffffbf.toInt()
        }
        7 -> {
          paddingBottom = intAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("paddingBottom", "paddingBottom", reader)
          mask = mask and 0xffffff7f.toInt()
        }
        8 -> {
          paddingLeft = intAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("paddingLeft", "paddingLeft", reader)
          mask = mask and 0xfffffeff.toInt()
        }
        9 -> {
          paddingRight = intAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("paddingRight", "paddingRight", reader)
          mask = mask and 0xfffffdff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value is skipped too, so nested objects or arrays under an unknown key are
          // consumed without being decoded.
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // This is all ones with the low ten bits cleared, meaning every field was read. If only
    // paddingRight is absent, bit 9 stays set, the mask is 0xfffffe00, and the else branch runs.
    if (mask == 0xfffffc00.toInt()) {
      @Suppress("UNCHECKED_CAST")
      return DtoPageControlItem.Html(
          htmlString = htmlString,
          estimatedHeight = estimatedHeight!!,
          estimatedTabletHeight = estimatedTabletHeight!!,
          version = version!!,
          backgroundColorDark = backgroundColorDark!!,
          backgroundColorLight = backgroundColorLight!!,
          paddingTop = paddingTop!!,
          paddingBottom = paddingBottom!!,
          paddingLeft = paddingLeft!!,
          paddingRight = paddingRight!!
      )
    } else {
      // The parameter list is the ten field types, then one int for the mask, then the marker type
      // that identifies the synthetic defaults constructor.
      val localConstructor: Constructor<DtoPageControlItem.Html> =
          this@DtoPageControlItem_HtmlJsonAdapter.constructorRef ?:
              DtoPageControlItem.Html::class.java.getDeclaredConstructor(String::class.java,
              Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
              Int::class.javaPrimitiveType, String::class.java, String::class.java,
              Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
              Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this@DtoPageControlItem_HtmlJsonAdapter.constructorRef = it
          }
      // Set bits in the mask tell the constructor which arguments to replace with defaults; the
      // trailing null fills the marker parameter.
      return localConstructor.newInstance(
          htmlString,
          estimatedHeight,
          estimatedTabletHeight,
          version,
          backgroundColorDark,
          backgroundColorLight,
          paddingTop,
          paddingBottom,
          paddingLeft,
          paddingRight,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: DtoPageControlItem.Html?) {
    if (value == null) {
      // A null value is rejected here; callers that need JSON null must wrap this adapter with
      // nullSafe.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Field order matches the name table, and every field is written, including a null htmlString.
    writer.beginObject()
    writer.name("htmlString")
    nullableStringAdapter.toJson(writer, value.htmlString)
    writer.name("estimatedHeight")
    intAdapter.toJson(writer, value.estimatedHeight)
    writer.name("estimatedTabletHeight")
    intAdapter.toJson(writer, value.estimatedTabletHeight)
    writer.name("version")
    intAdapter.toJson(writer, value.version)
    writer.name("backgroundColorDark")
    stringAdapter.toJson(writer, value.backgroundColorDark)
    writer.name("backgroundColorLight")
    stringAdapter.toJson(writer, value.backgroundColorLight)
    writer.name("paddingTop")
    intAdapter.toJson(writer, value.paddingTop)
    writer.name("paddingBottom")
    intAdapter.toJson(writer, value.paddingBottom)
    writer.name("paddingLeft")
    intAdapter.toJson(writer, value.paddingLeft)
    writer.name("paddingRight")
    intAdapter.toJson(writer, value.paddingRight)
    writer.endObject()
  }

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("DtoPageControlItem.Html").append(')') }
}
