/*
 * Converts KusAssistantInitNetworkPostBody to and from a JSON object with the keys "assistant" and
 * "dialog", using Moshi String adapters. Reading collects both values and records in a bit mask
 * whether "dialog" appeared. It then builds the object through the plain constructor, or, when
 * "dialog" was absent, through a reflected defaults constructor cached in constructorRef.
 */
package com.dranebex.core.models.chat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class KusAssistantInitNetworkPostBodyJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<KusAssistantInitNetworkPostBody>() {
  public override fun toString(): String = buildString(53) {
      append("GeneratedJsonAdapter(").append("KusAssistantInitNetworkPostBody").append(')') }


  @Volatile
  private var constructorRef: Constructor<KusAssistantInitNetworkPostBody>? = null


  private val options: JsonReader.Options = JsonReader.Options.of("assistant", "dialog")


  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "assistant")


  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "dialog")


  public override fun fromJson(reader: JsonReader): KusAssistantInitNetworkPostBody {
    var assistant: String? = null
    var dialog: String? = null
    // Bit 1 is cleared once "dialog" is read; otherwise its default value is used.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null for "assistant" fails here, while an absent key fails later at
        // construction.
        0 -> assistant = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("assistant",
            "assistant", reader)

        1 -> {
          dialog = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // Example: with "dialog" present, -1 and 0xfffffffd gives 0xfffffffd, so the plain constructor
    // runs. An explicit null dialog also clears the bit and is kept as null.
    if (mask0 == 0xfffffffd.toInt()) {
      return KusAssistantInitNetworkPostBody(
          assistant = assistant ?: throw Util.missingProperty("assistant", "assistant", reader),
          dialog = dialog
      )
    } else {
      val localConstructor: Constructor<KusAssistantInitNetworkPostBody> = this.constructorRef
          ?: KusAssistantInitNetworkPostBody::class.java.getDeclaredConstructor(String::class.java,
              String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorRef = it }
      // When "dialog" is absent, the mask stays -1 with bit 1 still set, which tells the Kotlin
      // defaults constructor to use the declared default for dialog. The trailing null fills the
      // marker parameter.
      return localConstructor.newInstance(
          assistant ?: throw Util.missingProperty("assistant", "assistant", reader),
          dialog,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: KusAssistantInitNetworkPostBody?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("assistant")
    stringAdapter.toJson(writer, value_.assistant)

    writer.name("dialog")
    nullableStringAdapter.toJson(writer, value_.dialog)
    writer.endObject()
  }
}
