/*
 * Converts KusAssistantInitialMessage to and from JSON with six keys, delegating each field to an
 * adapter fetched from Moshi once at construction. The nested "meta" object goes through the
 * KusAssistantInitTemplate adapter and "direction" through the KusChatMessageDirection adapter.
 * "importedAt" uses a Long adapter qualified with KusOptionalDate. "meta" and "direction" are
 * required, while the other four may be absent or null.
 */
package com.dranebex.core.models.chat

import com.dranebex.core.adapters.moshi.KusOptionalDate
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class KusAssistantInitialMessageJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<KusAssistantInitialMessage>() {
  public override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("KusAssistantInitialMessage").append(')') }


  private val options: JsonReader.Options =
      JsonReader.Options.of("meta", "direction", "directionType", "importedAt", "lang", "trackingId")


  private val kusAssistantInitTemplateAdapter: JsonAdapter<KusAssistantInitTemplate> =
      moshi.adapter(KusAssistantInitTemplate::class.java, emptySet(), "meta")


  private val kusChatMessageDirectionAdapter: JsonAdapter<KusChatMessageDirection> =
      moshi.adapter(KusChatMessageDirection::class.java, emptySet(), "direction")


  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "directionType")


  /**
   * javaObjectType asks for the boxed Long so that null can be returned. The KusOptionalDate
   * qualifier makes Moshi pick an adapter registered for that annotation instead of the plain Long
   * one.
   */
  private val nullableLongAtKusOptionalDateAdapter: JsonAdapter<Long?> =
      moshi.adapter(Long::class.javaObjectType, setOf(KusOptionalDate()), "importedAt")


  public override fun fromJson(reader: JsonReader): KusAssistantInitialMessage {
    var meta: KusAssistantInitTemplate? = null
    var direction: KusChatMessageDirection? = null
    var directionType: String? = null
    var importedAt: Long? = null
    var lang: String? = null
    var trackingId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null for "meta" or "direction" throws here with the JSON path; a missing key
        // throws missingProperty after the loop.
        0 -> meta = kusAssistantInitTemplateAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("meta", "meta", reader)

        1 -> direction = kusChatMessageDirectionAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("direction", "direction", reader)

        2 -> directionType = nullableStringAdapter.fromJson(reader)

        // importedAt stays null when the key is absent or the qualified adapter returns null.
        3 -> importedAt = nullableLongAtKusOptionalDateAdapter.fromJson(reader)

        4 -> lang = nullableStringAdapter.fromJson(reader)

        5 -> trackingId = nullableStringAdapter.fromJson(reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // No property has a default, so the constructor is called directly and no mask or reflection
    // is needed.
    return KusAssistantInitialMessage(
        meta = meta ?: throw Util.missingProperty("meta", "meta", reader),
        direction = direction ?: throw Util.missingProperty("direction", "direction", reader),
        directionType = directionType,
        importedAt = importedAt,
        lang = lang,
        trackingId = trackingId
    )
  }

  /**
   * Keys are written in options order; nested objects are framed by their own adapters.
   */
  public override fun toJson(writer: JsonWriter, value_: KusAssistantInitialMessage?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("meta")
    kusAssistantInitTemplateAdapter.toJson(writer, value_.meta)

    writer.name("direction")
    kusChatMessageDirectionAdapter.toJson(writer, value_.direction)

    writer.name("directionType")
    nullableStringAdapter.toJson(writer, value_.directionType)

    writer.name("importedAt")
    nullableLongAtKusOptionalDateAdapter.toJson(writer, value_.importedAt)

    writer.name("lang")
    nullableStringAdapter.toJson(writer, value_.lang)

    writer.name("trackingId")
    nullableStringAdapter.toJson(writer, value_.trackingId)
    writer.endObject()
  }
}
