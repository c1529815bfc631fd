/*
 * Converts JSON objects to and from DtoPageControlItem.Column with Moshi. fromJson matches each
 * name against a fixed options table, keeps the decoded value in a local, and clears one mask bit
 * for each field it reads. If every field was present, the ordinary constructor runs. Otherwise a
 * reflected constructor takes the mask and fills the absent fields with the class's declared
 * defaults. toJson writes all thirteen properties in a fixed order, and the children list goes
 * through the adapter Moshi supplies for DtoPageControlItem, so columns can nest further items.
 */
package com.prirotec.android.api.services.dto

import com.prirotec.android.api.services.dto.DtoPageControlItem.Column
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DtoPageControlItem_ColumnJsonAdapter(moshi: Moshi) : JsonAdapter<Column>() {
  /**
   * selectName returns a matched name's position in this list, and the when branches in fromJson
   * depend on that position, so adding or reordering names means renumbering those branches and
   * their mask bits too.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("action", "actionKey", "version",
      "paddingTop", "paddingBottom", "paddingLeft", "paddingRight", "backgroundColorDark",
      "backgroundColorLight", "accessibilityText", "space", "tabletSpace", "children")

  /**
   * Shared by action, actionKey and accessibilityText, the only properties here that accept a JSON
   * null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "action")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "version")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "backgroundColorDark")

  private val listOfDtoPageControlItemAdapter: JsonAdapter<List<DtoPageControlItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, DtoPageControlItem::class.java),
      emptySet(), "children")

  /**
   * Filled on the first object that lacks some field; if two threads race, each looks up the same
   * constructor and the later write just replaces it.
   */
  @Volatile
  private var constructorRef: Constructor<Column>? = null

  override fun fromJson(reader: JsonReader): DtoPageControlItem.Column {
    var action: String? = null
    var actionKey: String? = null
    // These starting values are placeholders: for an absent field the mask bit stays set and the
    // defaults constructor ignores the placeholder.
    var version: Int? = 0
    var paddingTop: Int? = 0
    var paddingBottom: Int? = 0
    var paddingLeft: Int? = 0
    var paddingRight: Int? = 0
    var backgroundColorDark: String? = null
    var backgroundColorLight: String? = null
    var accessibilityText: String? = null
    var space: Int? = 0
    var tabletSpace: Int? = 0
    var children: List<DtoPageControlItem>? = null
    // Bit i stands for the i-th name in options; all bits start set and reading a field clears its
    // bit. A repeated key overwrites the earlier value and clears the same bit again.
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
          // A JSON null for a non-nullable property throws rather than falling back to the
          // default; only a missing key gets the default.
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
          space = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("space", "space", reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          tabletSpace = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tabletSpace",
              "tabletSpace", reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          children = listOfDtoPageControlItemAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("children", "children", reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Consumes the name and its whole value, nested objects included, so the loop resumes at
          // the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffe000 is -1 with bits 0 to 12 cleared, meaning all thirteen fields were read. Example:
    // an object with only action and version gives -1 and ~1 and ~4 = 0xfffffffa, so the else
    // branch runs.
    return if (mask0 == 0xffffe000.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      Column(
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
          space = space!!,
          tabletSpace = tabletSpace!!,
          children = children!!)
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val constructor = this.constructorRef ?: Column::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Arguments follow the constructor's parameter order, then mask0, whose set bits mark
      // parameters to replace with defaults, then null for the marker; with 0xfffffffa, action and
      // version keep parsed values and the other eleven take defaults.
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
          space,
          tabletSpace,
          children,
          mask0,
          null
      )
    }
  }

  /**
   * Rejects null because this adapter never writes a JSON null itself; nullSafe() deals with null
   * before this method runs.
   */
  override fun toJson(writer: JsonWriter, value: DtoPageControlItem.Column?) {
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
    writer.name("space")
    intAdapter.toJson(writer, value.space)
    writer.name("tabletSpace")
    intAdapter.toJson(writer, value.tabletSpace)
    writer.name("children")
    listOfDtoPageControlItemAdapter.toJson(writer, value.children)
    writer.endObject()
  }

  /**
   * 47 is the exact result length: 21 characters of prefix, 25 of class name and 1 closing
   * parenthesis.
   */
  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("DtoPageControlItem.Column").append(')') }
}
