/*
 * Converts JSON values to BigDecimal through their string form, so numbers keep their exact
 * decimal digits; JSON null reads as null.
 */
package com.prirotec.android.api.services.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson
import java.math.BigDecimal

class BigDecimalAdapter {
  @FromJson
  fun fromJson(reader: JsonReader): BigDecimal? =
      if (reader.peek() == JsonReader.Token.NULL) {
        // The null token must be consumed so the reader moves past it.
        reader.nextNull<BigDecimal?>()
        null
      } else BigDecimal(reader.nextString())

  @ToJson
  fun toJson(writer: JsonWriter, value: BigDecimal?) {
    writer.value(value)
  }
}
