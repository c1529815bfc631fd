/*
 * Converts KusListMessageTemplate to and from a JSON object with a required "body" string and a
 * required "actions" array. fromJson reads both into nullable locals, skips other names, and
 * throws if either is null or absent. The type value given to KusMessageTemplate is neither read
 * nor written here, because the class constructor supplies it.
 */
package com.dranebex.core.models.chat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class KusListMessageTemplateJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<KusListMessageTemplate>() {
  private val options: JsonReader.Options = JsonReader.Options.of("body", "actions")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "body")

  /**
   * The list type is built with Types.newParameterizedType so Moshi can choose the element adapter
   * for KusKObjectAction.
   */
  private val listOfKusKObjectActionAdapter: JsonAdapter<List<KusKObjectAction>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, KusKObjectAction::class.java),
      emptySet(), "actions")

  public override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("KusListMessageTemplate").append(')') }

  public override fun fromJson(reader: JsonReader): KusListMessageTemplate {
    var body: String? = null
    var actions: List<KusKObjectAction>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> body = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("body", "body",
            reader)
        1 -> actions = listOfKusKObjectActionAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("actions", "actions", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An empty actions array is accepted. Only a missing or null array fails.
    return KusListMessageTemplate(
        body = body ?: throw Util.missingProperty("body", "body", reader),
        actions = actions ?: throw Util.missingProperty("actions", "actions", reader)
    )
  }

  /**
   * Rejects a null value instead of writing JSON null, and writes only body and actions.
   */
  public override fun toJson(writer: JsonWriter, value_: KusListMessageTemplate?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("body")
    stringAdapter.toJson(writer, value_.body)
    writer.name("actions")
    listOfKusKObjectActionAdapter.toJson(writer, value_.actions)
    writer.endObject()
  }
}
