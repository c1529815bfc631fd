/*
 * Converts DtoToken to and from JSON with Moshi under the keys "janeToken" and "janeAuth", sharing
 * one nullable string adapter for both. Because neither constructor parameter has a default,
 * reading calls the constructor directly and leaves any absent key as null, with no bitmask or
 * reflection. Unknown keys are skipped, and writing always emits both keys.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DtoTokenJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DtoToken>() {
    private val options: JsonReader.Options = JsonReader.Options.of("janeToken", "janeAuth")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "janeToken")

    override fun toString(): String = buildString(30) {
            append("GeneratedJsonAdapter(").append("DtoToken").append(')') }

    override fun fromJson(reader: JsonReader): DtoToken {
        reader.beginObject()
        var janeToken: String? = null
        var janeAuth: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated key overwrites the earlier value, since the last read wins.
                0 -> janeToken = nullableStringAdapter.fromJson(reader)
                1 -> janeAuth = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DtoToken(
            janeToken = janeToken,
            janeAuth = janeAuth
        )
    }

    override fun toJson(writer: JsonWriter, value: DtoToken?) {
        // Null input is refused; wrap with nullSafe to write JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("janeToken")
        nullableStringAdapter.toJson(writer, value.janeToken)
        writer.name("janeAuth")
        nullableStringAdapter.toJson(writer, value.janeAuth)
        writer.endObject()
    }
}
