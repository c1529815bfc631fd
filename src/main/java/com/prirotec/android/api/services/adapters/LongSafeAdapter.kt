/*
 * Reads @LongSafe Long fields so that JSON null becomes 0L; nextLong still throws for fractional
 * or out-of-range numbers.
 */
package com.prirotec.android.api.services.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

class LongSafeAdapter {
  @LongSafe
  @FromJson
  fun fromJson(reader: JsonReader): Long =
      if (reader.peek() == JsonReader.Token.NULL) {
        // The null token is consumed so the reader moves past it.
        reader.nextNull<Any?>()
        0L
      } else reader.nextLong()

  @ToJson
  fun toJson(writer: JsonWriter, @LongSafe value: Long) {
    writer.value(value)
  }
}
