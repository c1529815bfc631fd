/*
 * Reads and writes KusAssistantInitTemplate as a JSON object whose single required key "template"
 * holds a nested object. That object is delegated to the KusAssistantInitTemplateType adapter
 * obtained from Moshi, and other keys are skipped.
 */
package com.dranebex.core.models.chat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class KusAssistantInitTemplateJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<KusAssistantInitTemplate>() {
  public override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("KusAssistantInitTemplate").append(')') }


  /**
   * The key order in options sets the index returned by selectName, so 0 means "template".
   */
  private val options: JsonReader.Options = JsonReader.Options.of("template")


  private val kusAssistantInitTemplateTypeAdapter: JsonAdapter<KusAssistantInitTemplateType> =
      moshi.adapter(KusAssistantInitTemplateType::class.java, emptySet(), "template")


  public override fun fromJson(reader: JsonReader): KusAssistantInitTemplate {
    var template: KusAssistantInitTemplateType? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null fails here, and a missing key fails at construction below, so the
        // result never holds a null template.
        0 -> template = kusAssistantInitTemplateTypeAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("template", "template", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    return KusAssistantInitTemplate(
        template = template ?: throw Util.missingProperty("template", "template", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: KusAssistantInitTemplate?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("template")
    // The nested adapter writes the inner object; this adapter only frames it under "template".
    kusAssistantInitTemplateTypeAdapter.toJson(writer, value_.template)
    writer.endObject()
  }
}
