/*
 * Reads and writes DtoNavigationIcon as JSON with keys url, description and deviceClass. Only url
 * is required. A JSON null for url fails as soon as it is read, and a missing url fails once the
 * object is fully read. The other two keys fall back to null, unknown keys are skipped, and toJson
 * always writes all three keys.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DtoNavigationIconJsonAdapter(moshi: Moshi) : JsonAdapter<DtoNavigationIcon>() {
    private val options = JsonReader.Options.of("url", "description", "deviceClass")
    /**
     * A non-null String adapter used only for url; description and deviceClass share the nullable
     * adapter below.
     */
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "url")
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "description")

    override fun fromJson(reader: JsonReader): DtoNavigationIcon {
        var url: String? = null
        var description: String? = null
        var deviceClass: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // For example, {"url":null} fails here, while {} gets through the loop and
                    // fails at the constructor call below.
                    url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
                }
                1 -> {
                    description = nullableStringAdapter.fromJson(reader)
                }
                2 -> {
                    // deviceClass is a plain string here and is passed through without enum
                    // parsing.
                    deviceClass = nullableStringAdapter.fromJson(reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DtoNavigationIcon(
            url = url ?: throw Util.missingProperty("url", "url", reader),
            description = description,
            deviceClass = deviceClass
        )
    }

    override fun toJson(writer: JsonWriter, value_: DtoNavigationIcon?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("deviceClass")
        nullableStringAdapter.toJson(writer, value_.deviceClass)
        writer.endObject()
    }

    /**
     * 39 = 21 prefix characters + 17 for the class name + 1 for the parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("DtoNavigationIcon").append(')')
    }
}
