/*
 * Converts between JSON objects and KusConversationDescribeNetworkPostBody for Moshi, reading and
 * writing its single required custom map. Because custom has no default, fromJson needs no mask or
 * reflective constructor and calls the primary constructor directly. toJson always emits the
 * custom name with the map's contents.
 */
package com.dranebex.core.models.chat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class KusConversationDescribeNetworkPostBodyJsonAdapter(moshi: Moshi) : JsonAdapter<KusConversationDescribeNetworkPostBody>() {
    private val options: JsonReader.Options = JsonReader.Options.of("custom")

    private val mapOfStringAnyAdapter: JsonAdapter<Map<String, Any?>> = moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java), emptySet(), "custom")

    override fun toString(): String = buildString(60) {
        append("GeneratedJsonAdapter(").append("KusConversationDescribeNetworkPostBody").append(')')
    }

    override fun fromJson(reader: JsonReader): KusConversationDescribeNetworkPostBody {
        var custom: Map<String, Any?>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null custom fails here with unexpectedNull; if the key is repeated,
                // the last value read is kept.
                0 -> {
                    // custom
                    custom = mapOfStringAnyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("custom", "custom", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent custom fails with missingProperty, while an empty object {} is accepted as an
        // empty map.
        return KusConversationDescribeNetworkPostBody(
            custom = custom ?: throw Util.missingProperty("custom", "custom", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: KusConversationDescribeNetworkPostBody?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("custom")
        mapOfStringAnyAdapter.toJson(writer, value_.custom)
        writer.endObject()
    }
}
