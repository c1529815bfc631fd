/*
 * Reads and writes KusAssistantMessageNetworkPostBody as JSON through Moshi, with one delegate
 * adapter per property type created once from the Moshi instance. fromJson collects values by key
 * and tracks in a bit mask which optional properties appeared. It checks that session and body are
 * present, then builds the object directly or through a cached reflective constructor that applies
 * defaults. toJson writes all nine keys in declaration order.
 */
package com.dranebex.core.models.chat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class KusAssistantMessageNetworkPostBodyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<KusAssistantMessageNetworkPostBody>() {
  /**
   * selectName returns positions in this list, which the when branches in fromJson depend on, so
   * reordering one without the other would assign values to the wrong properties.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("assistant", "dialog", "node",
      "initialMessages", "session", "body", "lastDeflection", "payload", "attachments")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "assistant")

  private val nullableListOfAnyAdapter: JsonAdapter<List<Any>?> = moshi.adapter(Types.newParameterizedType(List::class.java, Any::class.java),
      emptySet(), "initialMessages")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "session")

  private val nullableKusKbLastDeflectionDataAdapter: JsonAdapter<KusKbLastDeflectionData?> =
      moshi.adapter(KusKbLastDeflectionData::class.java, emptySet(), "lastDeflection")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
      emptySet(), "attachments")

  /**
   * Looked up lazily on the first defaults-path read and reused afterwards; volatile so the stored
   * constructor is visible across threads, and a race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<KusAssistantMessageNetworkPostBody>? = null

  override fun toString(): String = buildString(56) {
      append("GeneratedJsonAdapter(").append("KusAssistantMessageNetworkPostBody").append(')') }

  override fun fromJson(reader: JsonReader): KusAssistantMessageNetworkPostBody {
    // Bits 0x1, 0x2, 0x4, 0x8, 0x40, 0x80 and 0x100 stand for assistant, dialog, node,
    // initialMessages, lastDeflection, payload and attachments; a bit is cleared when its key is
    // read, even if the value is JSON null.
    var mask0 = -1
    var assistant: String? = null
    var dialog: String? = null
    var node: String? = null
    var initialMessages: List<Any>? = null
    var session: String? = null
    var body: String? = null
    var lastDeflection: KusKbLastDeflectionData? = null
    var payload: String? = null
    var attachments: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are skipped with their values instead of causing an error.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          assistant = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          dialog = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          node = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          initialMessages = nullableListOfAnyAdapter.fromJson(reader)
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          // session and body clear no bit: they have no default, so a JSON null is rejected here
          // and absence is caught when the object is built.
          session = stringAdapter.fromJson(reader)
          if (session == null) {
              throw Util.unexpectedNull("session", "session", reader)
          }
        }
        5 -> {
          body = stringAdapter.fromJson(reader)
          if (body == null) {
              throw Util.unexpectedNull("body", "body", reader)
          }
        }
        6 -> {
          lastDeflection = nullableKusKbLastDeflectionDataAdapter.fromJson(reader)
          mask0 = mask0 and 0x40.inv()
        }
        7 -> {
          payload = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x80.inv()
        }
        8 -> {
          attachments = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x100.inv()
        }
      }
    }
    reader.endObject()
    // 0xfffffe30 has exactly those seven bits clear, so the direct call happens only when every
    // optional key was present; a body holding just session and body leaves mask0 at -1 and takes
    // the reflective path, where each optional property gets its null default.
    if (mask0 == 0xfffffe30.toInt()) {
      @Suppress("UNCHECKED_CAST")
      return KusAssistantMessageNetworkPostBody(
          assistant = assistant,
          dialog = dialog,
          node = node,
          initialMessages = initialMessages,
          session = session ?: throw Util.missingProperty("session", "session", reader),
          body = body ?: throw Util.missingProperty("body", "body", reader),
          lastDeflection = lastDeflection,
          payload = payload,
          attachments = attachments
      )
    } else {
      // Nine property types followed by the int mask and the marker select the constructor that
      // applies defaults according to mask0.
      val localConstructor: Constructor<KusAssistantMessageNetworkPostBody> =
          this.constructorRef ?:
          KusAssistantMessageNetworkPostBody::class.java.getDeclaredConstructor(String::class.java,
              String::class.java, String::class.java, List::class.java, String::class.java,
              String::class.java, KusKbLastDeflectionData::class.java, String::class.java,
              List::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          assistant,
          dialog,
          node,
          initialMessages,
          session ?: throw Util.missingProperty("session", "session", reader),
          body ?: throw Util.missingProperty("body", "body", reader),
          lastDeflection,
          payload,
          attachments,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: KusAssistantMessageNetworkPostBody?) {
    // Null is rejected; wrap the adapter with nullSafe() to allow writing null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Optional properties are written even when null, and the writer's null setting decides
    // whether those entries appear in the output.
    writer.beginObject()
    writer.name("assistant")
    nullableStringAdapter.toJson(writer, value.assistant)
    writer.name("dialog")
    nullableStringAdapter.toJson(writer, value.dialog)
    writer.name("node")
    nullableStringAdapter.toJson(writer, value.node)
    writer.name("initialMessages")
    nullableListOfAnyAdapter.toJson(writer, value.initialMessages)
    writer.name("session")
    stringAdapter.toJson(writer, value.session)
    writer.name("body")
    stringAdapter.toJson(writer, value.body)
    writer.name("lastDeflection")
    nullableKusKbLastDeflectionDataAdapter.toJson(writer, value.lastDeflection)
    writer.name("payload")
    nullableStringAdapter.toJson(writer, value.payload)
    writer.name("attachments")
    nullableListOfStringAdapter.toJson(writer, value.attachments)
    writer.endObject()
  }
}
