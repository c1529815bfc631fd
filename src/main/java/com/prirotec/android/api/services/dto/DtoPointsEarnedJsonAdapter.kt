/*
 * Converts DtoPointsEarned to and from a JSON object that holds one required integer,
 * "pointsEarned", and hands the number itself to Moshi's Int adapter. Reading matches each name
 * against the prebuilt options table, keeps the last value seen for that key and skips any other
 * key.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DtoPointsEarnedJsonAdapter(moshi: Moshi) : JsonAdapter<DtoPointsEarned>() {
  private val options: JsonReader.Options = JsonReader.Options.of("pointsEarned")
  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType,
      emptySet(), "pointsEarned")

  override fun fromJson(reader: JsonReader): DtoPointsEarned? {
    var pointsEarned: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null throws here instead of leaving the field unset.
          pointsEarned = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pointsEarned",
              "pointsEarned", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If the key never appeared, the local variable is still null, so the read fails with a
    // missing-property error.
    return DtoPointsEarned(
        pointsEarned ?: throw Util.missingProperty("pointsEarned", "pointsEarned", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: DtoPointsEarned?) {
    // This adapter never writes null, so nullable values must go through nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("pointsEarned")
    intAdapter.toJson(writer, value.pointsEarned)
    writer.endObject()
  }

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("DtoPointsEarned").append(')')
  }
}
