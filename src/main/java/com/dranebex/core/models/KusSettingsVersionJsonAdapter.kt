/*
 * Converts KusSettingsVersion to and from JSON with Moshi. It reads the single optional
 * settingsVersion number and skips any other name.
 */
package com.dranebex.core.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class KusSettingsVersionJsonAdapter(moshi: Moshi) : JsonAdapter<KusSettingsVersion>() {
    private val options: JsonReader.Options = JsonReader.Options.of("settingsVersion")

    /**
     * The boxed Integer type lets a JSON null give a null version instead of an error.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "settingsVersion")

    /**
     * Capacity 40 is 21 for the prefix, 18 for KusSettingsVersion and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("KusSettingsVersion").append(')') }

    override fun fromJson(reader: JsonReader): KusSettingsVersion {
        var settingsVersion: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> settingsVersion = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent settingsVersion gives null, the same as an explicit null.
        return KusSettingsVersion(settingsVersion = settingsVersion)
    }

    override fun toJson(writer: JsonWriter, value_: KusSettingsVersion?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("settingsVersion")
        nullableIntAdapter.toJson(writer, value_.settingsVersion)
        writer.endObject()
    }
}
