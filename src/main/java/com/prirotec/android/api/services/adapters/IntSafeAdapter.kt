/*
 * Reads @IntSafe Int fields so that JSON null becomes 0; nextInt still throws for fractional or
 * out-of-range numbers.
 */
package com.prirotec.android.api.services.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

class IntSafeAdapter {
  @IntSafe
  @FromJson
  fun fromJson(reader: JsonReader): Int =
      if (reader.peek() == JsonReader.Token.NULL) {
        // The null token is consumed so the reader moves past it.
        reader.nextNull<Any?>()
        0
      } else reader.nextInt()

  @ToJson
  fun toJson(writer: JsonWriter, @IntSafe value: Int) {
    writer.value(value)
  }
}
