/*
 * Converts KusChannelInfo to and from a JSON object whose single key, data, holds a
 * KusChannelDetails object. The nested value goes to the KusChannelDetails adapter obtained from
 * Moshi, so channel parsing and its errors come from that adapter.
 */
package com.dranebex.core.models.chat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class KusChannelInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<KusChannelInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data")

    private val kusChannelDetailsAdapter: JsonAdapter<KusChannelDetails> =
        moshi.adapter(KusChannelDetails::class.java, emptySet(), "data")

    override fun fromJson(reader: JsonReader): KusChannelInfo {
        var data_: KusChannelDetails? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for data throws here, before the rest of the object is read. The
                    // error names the Kotlin property data_ and the JSON key data.
                    data_ = kusChannelDetailsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "data_", "data", reader)
                }
                -1 -> {
                    // Any other key is skipped along with its whole value, nested objects
                    // included.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return KusChannelInfo(
            data = data_ ?: throw Util.missingProperty("data_", "data", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: KusChannelInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        kusChannelDetailsAdapter.toJson(writer, value.data)
        writer.endObject()
    }

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("KusChannelInfo").append(')')
    }
}
