/*
 * Maps KusUser to and from JSON keyed id, rawJson, displayName and avatarUrl. All four values are
 * nullable and defaulted, so fromJson records each key it saw in a bit mask. It uses the plain
 * constructor only when all four were present, and otherwise a cached reflective constructor that
 * lets the missing ones take defaults. The body property type is not among the keys, so it is
 * skipped on read and never written.
 */
package com.dranebex.core.models.chat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class KusUserJsonAdapter(moshi: Moshi) : JsonAdapter<KusUser>() {

  private val options: JsonReader.Options = JsonReader.Options.of(
    "id",
    "rawJson",
    "displayName",
    "avatarUrl"
  )

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
    String::class.java,
    emptySet(),
    "id"
  )

  private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(
    Any::class.java,
    emptySet(),
    "rawJson"
  )

  @Volatile
  private var constructorRef: Constructor<KusUser>? = null

  override fun fromJson(reader: JsonReader): KusUser {
    var id: String? = null
    var rawJson: Any? = null
    var displayName: String? = null
    var avatarUrl: String? = null

    reader.beginObject()
    var mask = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = nullableStringAdapter.fromJson(reader)
          // Bits 0 to 3 stand for id, rawJson, displayName and avatarUrl; an explicit JSON null
          // still clears the bit.
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          rawJson = nullableAnyAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          displayName = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          avatarUrl = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffff7.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Equal only when all four low bits were cleared. Example: with just id and displayName, mask
    // is -1 with bits 0 and 2 cleared, 0xfffffffa, so the reflective path runs and rawJson and
    // avatarUrl take their defaults.
    if (mask == 0xfffffff0.toInt()) {
      return KusUser(
        id = id,
        rawJson = rawJson,
        displayName = displayName,
        avatarUrl = avatarUrl
      )
    } else {
      val localConstructor: Constructor<KusUser> = this.constructorRef ?: KusUser::class.java.getDeclaredConstructor(
        String::class.java,
        Any::class.java,
        String::class.java,
        String::class.java,
        Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER
      ).also { this.constructorRef = it }
      // The trailing null fills the marker parameter after the mask.
      return localConstructor.newInstance(
        id,
        rawJson,
        displayName,
        avatarUrl,
        mask,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: KusUser?) {
    if (value == null) {
      throw NullPointerException(
        "value_ was null! Wrap in .nullSafe() to write nullable values."
      )
    }

    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value.id)
    writer.name("rawJson")
    nullableAnyAdapter.toJson(writer, value.rawJson)
    writer.name("displayName")
    nullableStringAdapter.toJson(writer, value.displayName)
    writer.name("avatarUrl")
    nullableStringAdapter.toJson(writer, value.avatarUrl)
    writer.endObject()
  }

  override fun toString(): String {
    return buildString(29) {
      append("GeneratedJsonAdapter(").append("KusUser")
      append(')')
    }
  }
}
