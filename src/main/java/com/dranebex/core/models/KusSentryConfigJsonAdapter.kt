/*
 * Converts KusSentryConfig to and from JSON with Moshi. The only property is the optional string
 * "android", which stays null when it is absent or null; any other name is skipped.
 */
package com.dranebex.core.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class KusSentryConfigJsonAdapter(moshi: Moshi) : JsonAdapter<KusSentryConfig>() {
    private val options: JsonReader.Options = JsonReader.Options.of("android")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "android")

    /**
     * Capacity 37 is the finished length: 21 for the prefix, 15 for KusSentryConfig and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("KusSentryConfig").append(')') }

    override fun fromJson(reader: JsonReader): KusSentryConfig {
        var android: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives 0 for "android" and -1 for anything else, leaving that name unread,
            // so skipName must run before skipValue.
            when (reader.selectName(options)) {
                0 -> android = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return KusSentryConfig(android = android)
    }

    /**
     * The object itself must not be null; android is written even when null.
     */
    override fun toJson(writer: JsonWriter, value_: KusSentryConfig?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("android")
        nullableStringAdapter.toJson(writer, value_.android)
        writer.endObject()
    }
}
