/*
 * Parses and writes DtoPageControlScreen JSON objects, matching the four keys by position in
 * options and passing each value to an Int, String or List<DtoPageControlItem> adapter. All four
 * properties are required: fromJson collects them in nullable locals and skips unknown keys. After
 * the object ends, it throws missingProperty for any key that never appeared. toJson writes all
 * four in the same order.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class DtoPageControlScreenJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DtoPageControlScreen>() {
  private val options: JsonReader.Options = JsonReader.Options.of("version", "controls", "code",
      "name")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "version")

  /**
   * Built from a parameterized List type so Moshi resolves the element adapter for
   * DtoPageControlItem; an exception from any one element stops the whole screen from parsing.
   */
  private val listOfDtoPageControlItemAdapter: JsonAdapter<List<DtoPageControlItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, DtoPageControlItem::class.java),
      emptySet(), "controls")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "code")

  /**
   * 42 is 21 prefix characters plus 20 for the class name plus 1 for the parenthesis.
   */
  public override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("DtoPageControlScreen").append(')')
      }

  public override fun fromJson(reader: JsonReader): DtoPageControlScreen {
    // Unlike the Video adapter there is no mask or defaults constructor here: a local still null
    // after the loop means its key was missing.
    var version: Int? = null
    var controls: List<DtoPageControlItem>? = null
    var code: String? = null
    var name: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> version = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
            "version", reader)
        1 -> controls = listOfDtoPageControlItemAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("controls", "controls", reader)
        2 -> code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code",
            reader)
        3 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return DtoPageControlScreen(
        version = version ?: throw Util.missingProperty("version", "version", reader),
        controls = controls ?: throw Util.missingProperty("controls", "controls", reader),
        code = code ?: throw Util.missingProperty("code", "code", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: DtoPageControlScreen?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("version")
    intAdapter.toJson(writer, value_.version)
    writer.name("controls")
    listOfDtoPageControlItemAdapter.toJson(writer, value_.controls)
    writer.name("code")
    stringAdapter.toJson(writer, value_.code)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.endObject()
  }
}
