/*
 * Moshi adapter that turns DtoPaymentMethod into a JSON object of five optional keys and back.
 * fromJson gathers the values and a bit mask of the keys it saw. It then uses the primary
 * constructor if all five keys came, or a reflective default-argument constructor if not. toJson
 * writes the five keys in a fixed order. Only the cached constructor outlives a call.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DtoPaymentMethodJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DtoPaymentMethod>() {
  /**
   * The index in this list is the value selectName returns, and it fixes which mask bit each field
   * clears, so keep it in step with the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("token",
      "nonce", "authorizationToken", "sessionId", "customPaymentMethodIds")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "token")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
      emptySet(), "customPaymentMethodIds")

  /**
   * Filled on the first partial decode; concurrent first calls may each look it up, and the last
   * write stands.
   */
  @Volatile
  private var constructorRef: Constructor<DtoPaymentMethod>? = null

  override fun fromJson(reader: JsonReader): DtoPaymentMethod {
    var token: String? = null
    var nonce: String? = null
    var authorizationToken: String? = null
    var sessionId: String? = null
    var customPaymentMethodIds: List<String>? = null
    // All bits set means every parameter takes its default, and each key found clears its bit. For
    // example, only token present leaves mask 0xfffffffe, so the other four fields default to
    // null.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // -1 means a key not in options, so its name and value are skipped. A repeated key
      // overwrites the earlier value.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          token = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x1.inv()
        }
        1 -> {
          nonce = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x2.inv()
        }
        2 -> {
          authorizationToken = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x4.inv()
        }
        3 -> {
          sessionId = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x8.inv()
        }
        4 -> {
          customPaymentMethodIds = nullableListOfStringAdapter.fromJson(reader)
          mask = mask and 0x10.inv()
        }
      }
    }
    reader.endObject()
    // When all five low bits are cleared, every key was seen, so the plain constructor needs no
    // defaults.
    if (mask == 0xffffffe0.toInt()) {
      return DtoPaymentMethod(
          token = token,
          nonce = nonce,
          authorizationToken = authorizationToken,
          sessionId = sessionId,
          customPaymentMethodIds = customPaymentMethodIds
      )
    }
    val localConstructor: Constructor<DtoPaymentMethod> = this.constructorRef ?:
        DtoPaymentMethod::class.java.getDeclaredConstructor(String::class.java,
        String::class.java, String::class.java, String::class.java, List::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
      this.constructorRef = it
    }
    // The trailing null fills the default-constructor marker slot, and the mask tells Kotlin which
    // arguments to replace with their defaults.
    return localConstructor.newInstance(
        token,
        nonce,
        authorizationToken,
        sessionId,
        customPaymentMethodIds,
        mask,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: DtoPaymentMethod?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("token")
    nullableStringAdapter.toJson(writer, value.token)
    writer.name("nonce")
    nullableStringAdapter.toJson(writer, value.nonce)
    writer.name("authorizationToken")
    nullableStringAdapter.toJson(writer, value.authorizationToken)
    writer.name("sessionId")
    nullableStringAdapter.toJson(writer, value.sessionId)
    writer.name("customPaymentMethodIds")
    nullableListOfStringAdapter.toJson(writer, value.customPaymentMethodIds)
    writer.endObject()
  }

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("DtoPaymentMethod").append(')') }
}
