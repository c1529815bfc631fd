/*
 * Reads and writes KusAssistantInitTemplateType as a flat JSON object with "id", "templateType",
 * "body" and "actions". The three text keys share one nullable String adapter, and "actions" goes
 * through Moshi's adapter for Any. No key is required: absent or null values become null, and
 * unknown keys are skipped.
 */
package com.dranebex.core.models.chat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class KusAssistantInitTemplateTypeJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<KusAssistantInitTemplateType>() {
  public override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("KusAssistantInitTemplateType").append(')') }


  private val options: JsonReader.Options =
      JsonReader.Options.of("id", "templateType", "body", "actions")


  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")


  /**
   * Unless this Moshi instance registers its own Any adapter, the standard one yields maps, lists,
   * strings, doubles, booleans or null, so integers in "actions" come back as Double.
   */
  private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(),
      "actions")


  public override fun fromJson(reader: JsonReader): KusAssistantInitTemplateType {
    var id: String? = null
    var templateType: String? = null
    var body: String? = null
    var actions: Any? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = nullableStringAdapter.fromJson(reader)

        1 -> templateType = nullableStringAdapter.fromJson(reader)

        2 -> body = nullableStringAdapter.fromJson(reader)

        3 -> actions = nullableAnyAdapter.fromJson(reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // If a key appears twice, the later value wins, since each branch simply overwrites its
    // variable.
    return KusAssistantInitTemplateType(
        id = id,
        templateType = templateType,
        body = body,
        actions = actions
    )
  }

  /**
   * Names are always written in the order of options; how null values appear is up to the writer's
   * null settings.
   */
  public override fun toJson(writer: JsonWriter, value_: KusAssistantInitTemplateType?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)

    writer.name("templateType")
    nullableStringAdapter.toJson(writer, value_.templateType)

    writer.name("body")
    nullableStringAdapter.toJson(writer, value_.body)

    writer.name("actions")
    nullableAnyAdapter.toJson(writer, value_.actions)
    writer.endObject()
  }
}
