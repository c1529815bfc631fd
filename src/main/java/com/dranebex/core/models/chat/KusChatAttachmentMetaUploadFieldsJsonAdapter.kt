/*
 * Reads and writes KusChatAttachmentMetaUploadFields as a JSON object holding a url string and a
 * fields object of string values. fromJson collects both keys and skips unknown ones. It checks
 * that both were present before it builds the data class. toJson writes url first, then fields.
 */
package com.dranebex.core.models.chat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class KusChatAttachmentMetaUploadFieldsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<KusChatAttachmentMetaUploadFields>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "url",
        "fields"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "url"
    )

    /**
     * The parameterized Map<String, String> type makes Moshi return its map adapter, which reads
     * and writes fields as a JSON object with string keys and string values.
     */
    private val mapOfStringStringAdapter: JsonAdapter<Map<String, String>> =
        moshi.adapter(
            Types.newParameterizedType(Map::class.java, String::class.java, String::class.java),
            emptySet(),
            "fields"
        )

    override fun toString(): String = "GeneratedJsonAdapter(KusChatAttachmentMetaUploadFields)"

    override fun fromJson(reader: JsonReader): KusChatAttachmentMetaUploadFields {
        var url: String? = null
        var fields: Map<String, String>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> url = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("url", "url", reader)
                // Presence is tracked only by the local staying null. Because a JSON null throws
                // here, a null after the loop means the key never appeared.
                1 -> fields = mapOfStringStringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("fields", "fields", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return KusChatAttachmentMetaUploadFields(
            url ?: throw Util.missingProperty("url", "url", reader),
            fields ?: throw Util.missingProperty("fields", "fields", reader)
        )
    }

    /**
     * Null input is rejected. Callers that may pass null wrap this adapter with nullSafe(), which
     * handles null before this method runs.
     */
    override fun toJson(writer: JsonWriter, value_: KusChatAttachmentMetaUploadFields?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("fields")
        mapOfStringStringAdapter.toJson(writer, value_.fields)
        writer.endObject()
    }
}
