/*
 * Converts the end-of-conversation post body between a JSON object and
 * KusConversationEndNetworkPostBody with Moshi. fromJson reads the two known keys and skips any
 * others. It tracks in a bit mask whether "locked" was present, and that mask decides between
 * calling the Kotlin constructor directly and a cached reflective call to the synthetic defaults
 * constructor. toJson writes both keys back in a fixed order.
 */
package com.dranebex.core.models.chat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class KusConversationEndNetworkPostBodyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<KusConversationEndNetworkPostBody>() {
  /**
   * selectName returns each name's position in this list, 0 for "locked" and 1 for "lockReason",
   * and the when branches below depend on that order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("locked", "lockReason")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
      emptySet(), "locked")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter<String>(String::class.java, emptySet(), "lockReason")

  @Volatile
  private var constructorRef: Constructor<KusConversationEndNetworkPostBody>? = null

  public override fun toString(): String = buildString(55) {
      append("GeneratedJsonAdapter(").append("KusConversationEndNetworkPostBody").append(')') }

  public override fun fromJson(reader: JsonReader): KusConversationEndNetworkPostBody {
    var locked: Boolean? = false
    var lockReason: String? = null
    // All bits start set. Bit 0 belongs to the first constructor parameter, locked, and is cleared
    // once that key is read. A bit left set tells the defaults constructor to use the declared
    // default instead of the value passed in.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null is rejected rather than treated as an absent key.
          locked = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("locked", "locked",
              reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          lockReason = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lockReason",
              "lockReason", reader)
        }
      }
    }
    reader.endObject()
    // Example: {"lockReason":"x"} leaves mask0 at -1, so the else branch passes the placeholder
    // false with bit 0 still set, and the declared default for locked is used.
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return KusConversationEndNetworkPostBody(
          locked = locked as Boolean,
          lockReason = lockReason ?: throw Util.missingProperty("lockReason", "lockReason", reader)
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<KusConversationEndNetworkPostBody> =
          this.constructorRef ?: KusConversationEndNetworkPostBody::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // lockReason never touches the mask, so it is required on both paths, and a missing key
      // throws missingProperty.
      return localConstructor.newInstance(
          locked,
          lockReason ?: throw Util.missingProperty("lockReason", "lockReason", reader),
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: KusConversationEndNetworkPostBody?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("locked")
    booleanAdapter.toJson(writer, value_.locked)
    writer.name("lockReason")
    stringAdapter.toJson(writer, value_.lockReason)
    writer.endObject()
  }
}
