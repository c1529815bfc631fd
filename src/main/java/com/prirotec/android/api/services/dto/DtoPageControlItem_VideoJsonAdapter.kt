/*
 * Converts DtoPageControlItem.Video objects to and from JSON objects with Moshi, using one child
 * adapter per value type, shared by all properties of that type. fromJson walks the object's keys
 * and matches each one against options by position. It stores the value in a local and clears the
 * matching bit of mask0. When every property was present it calls the constructor directly;
 * otherwise it calls Kotlin's synthetic defaults constructor by reflection, so absent properties
 * take their declared defaults. toJson writes all 23 properties back in a fixed order, and the
 * only state kept between calls is the cached reflective constructor.
 */
package com.prirotec.android.api.services.dto

import com.prirotec.android.api.services.enums.PageTextAlignment
import com.prirotec.android.api.services.enums.PageTextFont
import com.prirotec.android.api.services.enums.PageTextFontWeight
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * All child adapters are looked up from the given Moshi instance once, when the adapter is built,
 * so no call to fromJson or toJson repeats a lookup.
 */
internal class DtoPageControlItem_VideoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DtoPageControlItem.Video>() {
  /**
   * Keys are matched by index: selectName returns the key's position in this list, and that same
   * position is the bit in mask0 and the slot in the reflective constructor's parameter list, so
   * this order must stay in step with Video's constructor.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("action", "actionKey", "version",
      "paddingTop", "paddingBottom", "paddingLeft", "paddingRight", "backgroundColorDark",
      "backgroundColorLight", "accessibilityText", "url", "preferredHeight", "preferredTabletHeight",
      "height", "width", "showMuteButton", "text", "textColorDark", "textColorLight", "alignment",
      "fontSize", "fontName", "fontWeight")

  /**
   * One adapter serves every nullable String property (action, actionKey, accessibilityText, url,
   * text), and a JSON null for any of them is stored as null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "action")

  /**
   * Shared by all Int properties; an explicit JSON null for any of them ends in a
   * JsonDataException instead of keeping the default.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "version")

  /**
   * Non-null String adapter for the two background colours and the two text colours; the elvis
   * check after each read turns a JSON null into an unexpectedNull exception.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "backgroundColorDark")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "showMuteButton")

  /**
   * The three enum adapters are nullable, so a JSON null for alignment, fontName or fontWeight is
   * accepted and stored as null.
   */
  private val nullablePageTextAlignmentAdapter: JsonAdapter<PageTextAlignment?> =
      moshi.adapter(PageTextAlignment::class.java, emptySet(), "alignment")

  private val nullablePageTextFontAdapter: JsonAdapter<PageTextFont?> =
      moshi.adapter(PageTextFont::class.java, emptySet(), "fontName")

  private val nullablePageTextFontWeightAdapter: JsonAdapter<PageTextFontWeight?> =
      moshi.adapter(PageTextFontWeight::class.java, emptySet(), "fontWeight")

  @Volatile
  private var constructorRef: Constructor<DtoPageControlItem.Video>? = null

  public override fun fromJson(reader: JsonReader): DtoPageControlItem.Video {
    var action: String? = null
    var actionKey: String? = null
    // These starting values are placeholders: the direct constructor path runs only when every one
    // was overwritten, and the defaults constructor ignores any argument whose mask bit is still
    // set.
    var version: Int? = 0
    var paddingTop: Int? = 0
    var paddingBottom: Int? = 0
    var paddingLeft: Int? = 0
    var paddingRight: Int? = 0
    var backgroundColorDark: String? = null
    var backgroundColorLight: String? = null
    var accessibilityText: String? = null
    var url: String? = null
    var preferredHeight: Int? = 0
    var preferredTabletHeight: Int? = 0
    var height: Int? = 0
    var width: Int? = 0
    var showMuteButton: Boolean? = false
    var text: String? = null
    var textColorDark: String? = null
    var textColorLight: String? = null
    var alignment: PageTextAlignment? = null
    var fontSize: Int? = 0
    var fontName: PageTextFont? = null
    var fontWeight: PageTextFontWeight? = null
    // Starts with all 32 bits set; each recognised key clears its own bit, so a bit among the low
    // 23 that is still set means that property was absent from the JSON.
    var mask0: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          action = nullableStringAdapter.fromJson(reader)
          // 0xfffffffe clears bit 0, the action slot; each later branch clears the next bit up,
          // for example version at index 2 uses 0xfffffffb.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          actionKey = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          version = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version",
              reader)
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
          backgroundColorDark = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("backgroundColorDark", "backgroundColorDark", reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          backgroundColorLight = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("backgroundColorLight", "backgroundColorLight", reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          // A repeated key just overwrites the earlier value; its bit is already clear, so
          // clearing it again changes nothing.
          accessibilityText = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          url = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          preferredHeight = intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("preferredHeight", "preferredHeight", reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          preferredTabletHeight = intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("preferredTabletHeight", "preferredTabletHeight", reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          height = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height", "height",
              reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          width = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "width", reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          showMuteButton = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("showMuteButton", "showMuteButton", reader)
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        16 -> {
          text = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffeffff.toInt()
        }
        17 -> {
          textColorDark = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("textColorDark",
              "textColorDark", reader)
          mask0 = mask0 and 0xfffdffff.toInt()
        }
        18 -> {
          textColorLight = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("textColorLight", "textColorLight", reader)
          mask0 = mask0 and 0xfffbffff.toInt()
        }
        19 -> {
          alignment = nullablePageTextAlignmentAdapter.fromJson(reader)
          mask0 = mask0 and 0xfff7ffff.toInt()
        }
        20 -> {
          fontSize = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fontSize", "fontSize",
              reader)
          mask0 = mask0 and 0xffefffff.toInt()
        }
        21 -> {
          fontName = nullablePageTextFontAdapter.fromJson(reader)
          mask0 = mask0 and 0xffdfffff.toInt()
        }
        22 -> {
          fontWeight = nullablePageTextFontWeightAdapter.fromJson(reader)
          mask0 = mask0 and 0xffbfffff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, including nested objects or arrays, so reading
          // resumes at the next key.
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace so the reader sits after this object for whatever adapter called
    // this one.
    reader.endObject()
    // Once all 23 keys are seen, bits 0 to 22 are clear and only bits 23 to 31 remain, which is
    // 0xff800000; missing a single key, say url at bit 10, leaves 0xff800400 and takes the
    // reflective branch.
    return if (mask0 == 0xff800000.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      DtoPageControlItem.Video(
          version = version as Int,
          paddingTop = paddingTop as Int,
          paddingBottom = paddingBottom as Int,
          paddingLeft = paddingLeft as Int,
          paddingRight = paddingRight as Int,
          preferredHeight = preferredHeight as Int,
          preferredTabletHeight = preferredTabletHeight as Int,
          height = height as Int,
          width = width as Int,
          backgroundColorDark = backgroundColorDark as String,
          backgroundColorLight = backgroundColorLight as String,
          textColorDark = textColorDark as String,
          textColorLight = textColorLight as String,
          fontSize = fontSize as Int,
          alignment = alignment,
          fontName = fontName,
          fontWeight = fontWeight,
          action = action,
          actionKey = actionKey,
          accessibilityText = accessibilityText,
          url = url,
          text = text,
          showMuteButton = showMuteButton as Boolean
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<DtoPageControlItem.Video> =
          this.constructorRef ?: DtoPageControlItem.Video::class.java.getDeclaredConstructor(
          String::class.java,
          String::class.java,
          Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType,
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType,
          String::class.java,
          String::class.java,
          String::class.java,
          PageTextAlignment::class.java,
          Int::class.javaPrimitiveType,
          PageTextFont::class.java,
          PageTextFontWeight::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER
          ).apply {
        // Caches the constructor so later incomplete objects skip getDeclaredConstructor;
        // concurrent first calls may each do the lookup and store it.
        this@DtoPageControlItem_VideoJsonAdapter.constructorRef = this
      }
      // The arguments follow the declared parameter order. mask0 then tells the synthetic
      // constructor which parameters to replace with their defaults, and the final null fills the
      // DefaultConstructorMarker slot. If Video's parameters change in order or type, both the
      // type list above and this list must change, or getDeclaredConstructor throws
      // NoSuchMethodException.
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
          url,
          preferredHeight,
          preferredTabletHeight,
          height,
          width,
          showMuteButton,
          text,
          textColorDark,
          textColorLight,
          alignment,
          fontSize,
          fontName,
          fontWeight,
          mask0,
          null
      )
    }
  }

  /**
   * Writes every property under its fixed key, in the same order as options, whether or not it
   * equals the default; a null value_ is refused, so callers that need null must use nullSafe().
   */
  public override fun toJson(writer: JsonWriter, value_: DtoPageControlItem.Video?) {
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
    writer.name("url")
    nullableStringAdapter.toJson(writer, value_.url)
    writer.name("preferredHeight")
    intAdapter.toJson(writer, value_.preferredHeight)
    writer.name("preferredTabletHeight")
    intAdapter.toJson(writer, value_.preferredTabletHeight)
    writer.name("height")
    intAdapter.toJson(writer, value_.height)
    writer.name("width")
    intAdapter.toJson(writer, value_.width)
    writer.name("showMuteButton")
    booleanAdapter.toJson(writer, value_.showMuteButton)
    writer.name("text")
    nullableStringAdapter.toJson(writer, value_.text)
    writer.name("textColorDark")
    stringAdapter.toJson(writer, value_.textColorDark)
    writer.name("textColorLight")
    stringAdapter.toJson(writer, value_.textColorLight)
    writer.name("alignment")
    nullablePageTextAlignmentAdapter.toJson(writer, value_.alignment)
    writer.name("fontSize")
    intAdapter.toJson(writer, value_.fontSize)
    writer.name("fontName")
    nullablePageTextFontAdapter.toJson(writer, value_.fontName)
    writer.name("fontWeight")
    nullablePageTextFontWeightAdapter.toJson(writer, value_.fontWeight)
    writer.endObject()
  }

  /**
   * The capacity 46 is the exact length of the result: 21 characters for the prefix, 24 for the
   * class name and 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("DtoPageControlItem.Video").append(')')
      }
}
