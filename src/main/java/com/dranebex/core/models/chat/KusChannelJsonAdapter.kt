/*
 * Converts KusChannel to and from a JSON object with the keys name, type and status. One string
 * adapter serves both name and type, while status goes through the adapter Moshi supplies for
 * KusChannelStatus. fromJson reads keys in any order, skips unknown ones, and requires all three
 * to be present and non-null. toJson always writes them in the order name, type, status.
 */
package com.dranebex.core.models.chat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class KusChannelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<KusChannel>() {
    /**
     * Positions 0, 1 and 2 match the when branches below; reordering this list without changing
     * them would put values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "type", "status")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "name")

    private val kusChannelStatusAdapter: JsonAdapter<KusChannelStatus> =
        moshi.adapter(KusChannelStatus::class.java, emptySet(), "status")

    override fun fromJson(reader: JsonReader): KusChannel {
        var name: String? = null
        var type: String? = null
        var status: KusChannelStatus? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                        "name", reader)
                }
                1 -> {
                    type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
                        "type", reader)
                }
                2 -> {
                    status = kusChannelStatusAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "status", "status", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For input {"name":"a","type":"b"} the loop ends with status still null, so construction
        // throws missingProperty for status.
        return KusChannel(
            name = name ?: throw Util.missingProperty("name", "name", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader),
            status = status ?: throw Util.missingProperty("status", "status", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: KusChannel?) {
        // toJson refuses a null value; callers that need null output must wrap the adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("status")
        kusChannelStatusAdapter.toJson(writer, value.status)
        writer.endObject()
    }

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("KusChannel").append(')')
    }
}
