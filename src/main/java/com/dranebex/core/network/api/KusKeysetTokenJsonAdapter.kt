/*
 * Converts KusKeysetToken to and from a JSON object with the keys publishKey, subscribeKey and
 * token. Each value goes through one nullable String adapter obtained from Moshi. Reading walks
 * the object once and matches each key against the options table by position. A missing key and an
 * explicit JSON null both leave that property null, and unknown keys are skipped. Writing emits
 * the three keys in the same fixed order.
 */
package com.dranebex.core.network.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class KusKeysetTokenJsonAdapter(moshi: Moshi) : JsonAdapter<KusKeysetToken>() {
    /**
     * The position of each name here is the branch number selectName returns in fromJson, so
     * reordering this list requires reordering the when branches too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("publishKey",
            "subscribeKey", "token")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "publishKey")

    override fun toString(): String = buildString(36) {
            append("GeneratedJsonAdapter(").append("KusKeysetToken").append(')')
        }

    override fun fromJson(reader: JsonReader): KusKeysetToken {
        reader.beginObject()
            var publishKey: String? = null
            var subscribeKey: String? = null
            var token: String? = null
        // If a key repeats, the later value overwrites the earlier one.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> publishKey = nullableStringAdapter.fromJson(reader)
                1 -> subscribeKey = nullableStringAdapter.fromJson(reader)
                2 -> token = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // -1 means a key outside options; skipping both its name and its value keeps
                    // the reader positioned at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
            return KusKeysetToken(
                publishKey,
                subscribeKey,
                token
            )
        }

        override fun toJson(writer: JsonWriter, value_: KusKeysetToken?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("publishKey")
        nullableStringAdapter.toJson(writer, value_.publishKey)
        writer.name("subscribeKey")
        nullableStringAdapter.toJson(writer, value_.subscribeKey)
        writer.name("token")
        nullableStringAdapter.toJson(writer, value_.token)
        writer.endObject()
    }
}
