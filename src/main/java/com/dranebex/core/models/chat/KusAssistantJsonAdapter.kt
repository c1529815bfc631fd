/*
 * Converts KusAssistant objects to and from JSON with Moshi. Each property goes through a String,
 * nullable String or List<KusChatMessage> adapter, fetched once from the Moshi instance. Reading
 * matches keys against a fixed option list and records in a bit mask which properties arrived. It
 * then calls the constructor directly or goes through a cached reflective constructor that fills
 * in defaults. Writing emits all six keys in a fixed order.
 */
package com.dranebex.core.models.chat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class KusAssistantJsonAdapter(
  moshi: Moshi
) : JsonAdapter<KusAssistant>() {
  /**
   * selectName returns positions in this list, and the when branches in fromJson rely on them, so
   * 0 is id and 5 is messages.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "rawJson", "name",
      "publicName", "avatarUrl", "messages")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "rawJson")

  private val listOfKusChatMessageAdapter: JsonAdapter<List<KusChatMessage>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, KusChatMessage::class.java),
      emptySet(), "messages")

  /**
   * Filled the first time the defaults path runs and reused after that; volatile so other threads
   * see the stored value, and a race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<KusAssistant>? = null

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("KusAssistant").append(')') }

  override fun fromJson(reader: JsonReader): KusAssistant {
    // Starts with every bit set; reading id, rawJson or messages clears 0x1, 0x2 or 0x80, and a
    // bit left set asks the reflective constructor for that parameter's default.
    var mask0 = -1
    var id: String? = null
    var rawJson: String? = null
    var name: String? = null
    var publicName: String? = null
    var avatarUrl: String? = null
    var messages: List<KusChatMessage>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Keys not in options are skipped together with their values, so unknown fields are
          // ignored instead of failing the read.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          id = stringAdapter.fromJson(reader)
          // An id given as JSON null fails here rather than reaching the non-null constructor
          // parameter.
          if (id == null) {
              throw Util.unexpectedNull("id", "id", reader)
          }
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          rawJson = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> name = nullableStringAdapter.fromJson(reader)
        3 -> publicName = nullableStringAdapter.fromJson(reader)
        4 -> avatarUrl = nullableStringAdapter.fromJson(reader)
        5 -> {
          messages = listOfKusChatMessageAdapter.fromJson(reader)
          if (messages == null) {
              throw Util.unexpectedNull("messages", "messages", reader)
          }
          mask0 = mask0 and 0x80.inv()
        }
      }
    }
    reader.endObject()
    // 0xffffff7c has exactly bits 0x1, 0x2 and 0x80 clear, so the direct call runs only when id,
    // rawJson and messages were all read; without rawJson, mask0 is 0xffffff7e and the reflective
    // path runs.
    if (mask0 == 0xffffff7c.toInt()) {
      @Suppress("UNCHECKED_CAST")
      return KusAssistant(
          id = id as String,
          rawJson = rawJson,
          name = name,
          publicName = publicName,
          avatarUrl = avatarUrl,
          messages = messages as List<KusChatMessage>
      )
    } else {
      val localConstructor: Constructor<KusAssistant> = this.constructorRef ?:
          KusAssistant::class.java.getDeclaredConstructor(String::class.java, String::class.java,
              String::class.java, String::class.java, String::class.java, String::class.java,
              String::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          id,
          rawJson,
          name,
          publicName,
          avatarUrl,
          null,
          null,
          messages,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: KusAssistant?) {
    // Null is rejected here, so callers that need null output must wrap the adapter with
    // nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("rawJson")
    nullableStringAdapter.toJson(writer, value.rawJson)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.name("publicName")
    nullableStringAdapter.toJson(writer, value.publicName)
    writer.name("avatarUrl")
    nullableStringAdapter.toJson(writer, value.avatarUrl)
    writer.name("messages")
    listOfKusChatMessageAdapter.toJson(writer, value.messages)
    writer.endObject()
  }
}
