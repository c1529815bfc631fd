/*
 * Converts KusLastMessage to and from a JSON object with nullable "type" and "data" strings.
 * fromJson records in mask0 whether "type" was present. When "type" is absent, the data class
 * default applies instead of null.
 */
package com.dranebex.core.models.chat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class KusLastMessageJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<KusLastMessage>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type", "data")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "type")

  @Volatile
  private var constructorRef: Constructor<KusLastMessage>? = null

  public override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("KusLastMessage").append(')') }

  public override fun fromJson(reader: JsonReader): KusLastMessage {
    var type: String? = null
    var data: String? = null
    // Bit 0 stands for the type parameter. It starts set, since -1 has all bits on, which means
    // "use the default". Reading "type" clears it, even when the value read is null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          type = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> data = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // When bit 0 is cleared, the mask equals 0xfffffffe, every parameter has a value, and the
    // primary constructor is called directly. Otherwise, as with {"data":"hi"}, mask0 stays -1 and
    // the Kotlin defaults constructor is called, so type becomes "message".
    if (mask0 == 0xfffffffe.toInt()) {
      @Suppress("UNCHECKED_CAST")
      return KusLastMessage(
          type = type,
          data = data
      )
    } else {
      // The constructor found by reflection is cached in the @Volatile field so later calls skip
      // the lookup. Two threads racing here may both look it up and store it.
      val localConstructor: Constructor<KusLastMessage> = this.constructorRef ?:
          KusLastMessage::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      return localConstructor.newInstance(
          type,
          data,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: KusLastMessage?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    nullableStringAdapter.toJson(writer, value_.type)
    writer.name("data")
    nullableStringAdapter.toJson(writer, value_.data)
    writer.endObject()
  }
}
