package com.dranebex.core.models.chat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Only body is read or written; the inherited type value is not part of the JSON.
 */
public class KusTextMessageTemplateJsonAdapter(moshi: Moshi) :
        JsonAdapter<KusTextMessageTemplate>() {
    private val options: JsonReader.Options = JsonReader.Options.of("body")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "body")

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("KusTextMessageTemplate").append(')')
    }

    override fun fromJson(reader: JsonReader): KusTextMessageTemplate {
        var body: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A null body raises unexpectedNull at once instead of being stored.
                0 -> body = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("body",
                        "body", reader)
            }
        }
        reader.endObject()
        // An absent body key fails here with missingProperty after the whole object is consumed.
        return KusTextMessageTemplate(
            body = body ?: throw Util.missingProperty("body", "body", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: KusTextMessageTemplate?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("body")
        stringAdapter.toJson(writer, value_.body)
        writer.endObject()
    }
}
