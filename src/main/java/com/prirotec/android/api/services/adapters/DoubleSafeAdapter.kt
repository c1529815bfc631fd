/*
 * Reads @DoubleSafe Double fields so that a JSON null becomes 0.0 instead of failing, and writes
 * them back as plain numbers.
 */
package com.prirotec.android.api.services.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

class DoubleSafeAdapter {
  @DoubleSafe
  @FromJson
  fun fromJson(reader: JsonReader): Double =
      if (reader.peek() == JsonReader.Token.NULL) {
        // Consuming the null token keeps the reader in place for the next value.
        reader.nextNull<Any?>()
        0.0
      } else reader.nextDouble()

  @ToJson
  fun toJson(writer: JsonWriter, @DoubleSafe value: Double) {
    writer.value(value)
  }
}
