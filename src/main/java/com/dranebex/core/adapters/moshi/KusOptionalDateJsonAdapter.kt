/*
 * The nullable counterpart of the KusDate adapter. It works on the reader and writer directly, so
 * a JSON null maps to a null Long and back.
 */
package com.dranebex.core.adapters.moshi

import com.google.gson.internal.bind.util.ISO8601Utils
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson
import java.text.ParsePosition
import java.util.Date

/**
 * ISO 8601 date strings to epoch milliseconds and back; JSON null stays null.
 */
internal class KusOptionalDateJsonAdapter {
    @FromJson
    @KusOptionalDate
    fun fromJson(reader: JsonReader): Long? {
        // The null token has to be consumed here, because nextString throws on it.
        if (reader.peek() == JsonReader.Token.NULL) return reader.nextNull()
        return ISO8601Utils.parse(reader.nextString(), ParsePosition(0)).time
    }

    @ToJson
    fun toJson(writer: JsonWriter, @KusOptionalDate date: Long?) {
        // Dates are written in UTC with milliseconds.
        if (date == null) writer.nullValue() else writer.value(ISO8601Utils.format(Date(date), true))
    }
}
