/*
 * Reads and writes DtoVenmoAccount, letting absent fields fall back to the defaults declared on
 * the data class. fromJson records in a bitmask which of the three fields appeared. When all three
 * did, it calls the primary constructor; otherwise it calls Kotlin's default-arguments constructor
 * through reflection and passes that mask. token goes through the StringSafe-qualified adapter on
 * both read and write.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.prirotec.android.api.services.adapters.StringSafe
import java.lang.reflect.Constructor

class DtoVenmoAccountJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DtoVenmoAccount>() {

  /**
   * Index order here must match the when branches in fromJson: 0 username, 1 token, 2 isDefault.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("username", "token", "isDefault")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "username")

  private val stringAtStringSafeAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, setOf(StringSafe()), "token")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isDefault")

  /**
   * Holds the reflective constructor after its first lookup, so later partial objects skip
   * getDeclaredConstructor.
   */
  @Volatile
  private var constructorRef: Constructor<DtoVenmoAccount>? = null

  override fun fromJson(reader: JsonReader): DtoVenmoAccount {
    reader.beginObject()

    var username: String? = null
    var token: String? = null
    var isDefault = false
    // Each cleared bit marks a property that was present in the JSON
    var i = -1

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          username = nullableStringAdapter.fromJson(reader)
          i = i and 1.inv()
        }
        1 -> {
          // An explicit null token is refused, although a missing one takes the default.
          token = stringAtStringSafeAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("token", "token", reader)
          i = i and 2.inv()
        }
        2 -> {
          isDefault = booleanAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("isDefault", "isDefault", reader)
          i = i and 4.inv()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // -8 is -1 with bits 0, 1 and 2 cleared, so all three fields were read and token is known to
    // be non-null.
    return if (i == -8) {
      DtoVenmoAccount(username, token as String, isDefault)
    } else {
      val ctor = this.constructorRef
          ?: DtoVenmoAccount::class.java.getDeclaredConstructor(
              String::class.java,
              String::class.java,
              Boolean::class.javaPrimitiveType,
              Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER
          ).also { constructorRef = it }

      // Set bits tell the constructor to use the default. For JSON holding only token, the mask is
      // -1 with bit 1 cleared, which is -3, so username and isDefault take their defaults; the
      // trailing null fills the marker parameter.
      ctor.newInstance(username, token, isDefault, i, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: DtoVenmoAccount?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("username")
    nullableStringAdapter.toJson(writer, value_.username)
    writer.name("token")
    stringAtStringSafeAdapter.toJson(writer, value_.token)
    writer.name("isDefault")
    booleanAdapter.toJson(writer, value_.isDefault)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(DtoVenmoAccount)"
}
