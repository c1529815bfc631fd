/*
 * Converts KusKbLastDeflectionArticleVisitedData to and from a JSON object with one int field and
 * five string fields. fromJson reads each known name into a local nullable. It skips unknown names
 * and builds the object only after the closing brace. A JSON null or a missing field fails with a
 * Moshi exception that names the field. toJson writes all six fields in a fixed order through the
 * same two delegate adapters.
 */
package com.dranebex.core.models.chat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class KusKbLastDeflectionArticleVisitedDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<KusKbLastDeflectionArticleVisitedData>() {
  /**
   * The order of these names sets the index that selectName returns in fromJson, so 0 is "visited"
   * and 5 is "url". Adding or reordering a name means renumbering the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("visited", "id", "version",
      "lang", "title", "url")

  /**
   * Looked up for the primitive int type, so a JSON null for "visited" comes back as null and
   * fromJson turns it into an error.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "visited")

  /**
   * Shared by all five string fields, for both reading and writing.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  public override fun toString(): String = buildString(59) {
      append("GeneratedJsonAdapter(").append("KusKbLastDeflectionArticleVisitedData").append(')') }

  /**
   * Each local stays null until its name is read. If a name appears twice, the later value
   * overwrites the earlier one.
   */
  public override fun fromJson(reader: JsonReader): KusKbLastDeflectionArticleVisitedData {
    var visited: Int? = null
    var id: String? = null
    var version: String? = null
    var lang: String? = null
    var title: String? = null
    var url: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> visited = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("visited",
            "visited", reader)
        1 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        2 -> version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
            "version", reader)
        3 -> lang = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lang", "lang",
            reader)
        4 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        5 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A field absent from the JSON is still null here and raises missingProperty. This differs
    // from the unexpectedNull raised above when the field is present with a null value.
    return KusKbLastDeflectionArticleVisitedData(
        visited = visited ?: throw Util.missingProperty("visited", "visited", reader),
        id = id ?: throw Util.missingProperty("id", "id", reader),
        version = version ?: throw Util.missingProperty("version", "version", reader),
        lang = lang ?: throw Util.missingProperty("lang", "lang", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader),
        url = url ?: throw Util.missingProperty("url", "url", reader)
    )
  }

  /**
   * A null value is rejected instead of written as JSON null.
   */
  public override fun toJson(writer: JsonWriter, value_: KusKbLastDeflectionArticleVisitedData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("visited")
    intAdapter.toJson(writer, value_.visited)
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("version")
    stringAdapter.toJson(writer, value_.version)
    writer.name("lang")
    stringAdapter.toJson(writer, value_.lang)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("url")
    stringAdapter.toJson(writer, value_.url)
    writer.endObject()
  }
}
