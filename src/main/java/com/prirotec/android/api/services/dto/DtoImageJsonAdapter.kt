/*
 * Reads and writes a DtoImage as a JSON object whose url is required and whose width and height
 * may be null or absent. One nullable Int adapter serves both dimensions. Building the DtoImage
 * runs its init block, so the url this adapter returns can differ from the JSON text. toJson
 * writes that stored url, not the original text.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DtoImageJsonAdapter(moshi: Moshi) : JsonAdapter<DtoImage>() {
    private val options: JsonReader.Options = JsonReader.Options.of("url", "width", "height")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "url")
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType, emptySet(), "width"
    )

    override fun fromJson(reader: JsonReader): DtoImage {
        var url: String? = null
        var width: Int? = null
        var height: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unlike width and height, url rejects an explicit null here rather than waiting
                // for the missing check.
                0 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
                // There is no null check here, so an explicit null and an absent width both leave
                // width null, which toDbImage later turns into 0.
                1 -> width = nullableIntAdapter.fromJson(reader)
                2 -> height = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DtoImage(url = url ?: throw Util.missingProperty("url", "url", reader), width = width, height = height)
    }

    override fun toJson(writer: JsonWriter, value_: DtoImage?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("width")
        nullableIntAdapter.toJson(writer, value_.width)
        writer.name("height")
        nullableIntAdapter.toJson(writer, value_.height)
        writer.endObject()
    }

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("DtoImage").append(')')
    }
}
