/*
 * Moshi adapter that reads and writes KusPubnubMessageEvent as a JSON object with "name" and
 * "eventType" keys. One nullable KusPubnubMessageEventType adapter decodes and encodes both
 * fields. Keys not listed in options are skipped, and a missing key leaves its field null. Writing
 * always emits both keys, even when a value is null.
 */
package com.dranebex.core.models.pubnub

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class KusPubnubMessageEventJsonAdapter(moshi: Moshi) : JsonAdapter<KusPubnubMessageEvent>() {
  /**
   * The order of these names fixes the indexes selectName returns: 0 for "name" and 1 for
   * "eventType". The when branches in fromJson depend on that.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name",
      "eventType")

  private val nullableKusPubnubMessageEventTypeAdapter:
      JsonAdapter<KusPubnubMessageEventType?> = moshi.adapter(KusPubnubMessageEventType::class.java,
      emptySet(), "name")

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("KusPubnubMessageEvent").append(')')
  }

  override fun fromJson(reader: JsonReader): KusPubnubMessageEvent {
    var name: KusPubnubMessageEventType? = null
    var eventType: KusPubnubMessageEventType? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = nullableKusPubnubMessageEventTypeAdapter.fromJson(reader)
        1 -> eventType = nullableKusPubnubMessageEventTypeAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For input {"name": ...} with no eventType key, eventType stays null and the object is still
    // built.
    return KusPubnubMessageEvent(
        name = name,
        eventType = eventType
    )
  }

  override fun toJson(writer: JsonWriter, value_: KusPubnubMessageEvent?) {
    // Null events are rejected here, not written as JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nullableKusPubnubMessageEventTypeAdapter.toJson(writer, value_.name)
    writer.name("eventType")
    nullableKusPubnubMessageEventTypeAdapter.toJson(writer, value_.eventType)
    writer.endObject()
  }
}
