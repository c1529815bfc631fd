/*
 * Converts the internal KusChatAttachmentNetworkPostBody to and from JSON with Moshi. All three
 * properties are required. fromJson throws for a null value as soon as it is read, and for a
 * missing value after the object closes. toJson always writes name, contentType and contentLength.
 */
package com.dranebex.core.models.chat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class KusChatAttachmentNetworkPostBodyJsonAdapter(moshi: Moshi) :
    JsonAdapter<KusChatAttachmentNetworkPostBody>() {
    private val options: JsonReader.Options = JsonReader.Options.of("name", "contentType", "contentLength")

    /**
     * Reads and writes both name and contentType.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "name")

    /**
     * contentLength is read as an Int, so a number outside Int range fails to parse.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "contentLength")

    /**
     * Capacity 54 is 21 for the prefix, 32 for the class name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(54) {
        append("GeneratedJsonAdapter(").append("KusChatAttachmentNetworkPostBody").append(')') }

    override fun fromJson(reader: JsonReader): KusChatAttachmentNetworkPostBody {
        var name: String? = null
        var contentType: String? = null
        var contentLength: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Indexes 0 to 2 follow the options order. A name that is not in options is left
            // unread, so it is skipped before its value.
            when (reader.selectName(options)) {
                0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                1 -> contentType = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("contentType", "contentType", reader)
                2 -> contentLength = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("contentLength", "contentLength", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing values are reported in argument order, so a body with only contentLength fails
        // on name.
        return KusChatAttachmentNetworkPostBody(
            name = name ?: throw Util.missingProperty("name", "name", reader),
            contentType = contentType ?: throw Util.missingProperty("contentType", "contentType", reader),
            contentLength = contentLength ?: throw Util.missingProperty("contentLength", "contentLength", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: KusChatAttachmentNetworkPostBody?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("contentType")
        stringAdapter.toJson(writer, value_.contentType)
        writer.name("contentLength")
        intAdapter.toJson(writer, value_.contentLength)
        writer.endObject()
    }
}
