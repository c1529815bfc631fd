/*
 * Converts DtoClientToken to and from JSON with Moshi through a single string adapter. Reading
 * skips every key except clientToken and throws if that key holds null or never appears. Writing
 * emits that one key.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DtoClientTokenJsonAdapter(moshi: Moshi) : JsonAdapter<DtoClientToken>() {
    private val options: JsonReader.Options = JsonReader.Options.of("clientToken")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "clientToken")


    override fun fromJson(reader: JsonReader): DtoClientToken? {
        var clientToken: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If clientToken is repeated, the last value read is kept.
                0 -> clientToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("clientToken", "clientToken", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absence is known only once endObject has consumed the whole object, so the missing-key
        // check happens here.
        return DtoClientToken(
            clientToken = clientToken ?: throw Util.missingProperty("clientToken", "clientToken", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: DtoClientToken?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("clientToken")
        stringAdapter.toJson(writer, value.clientToken)
        writer.endObject()
    }

    /**
     * Capacity 36 matches the length of GeneratedJsonAdapter(DtoClientToken).
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("DtoClientToken").append(')')
    }
}
