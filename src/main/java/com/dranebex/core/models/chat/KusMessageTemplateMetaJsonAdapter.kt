/*
 * Reads and writes KusMessageTemplateMeta as an object with one required key, template. Its value
 * goes through whatever adapter the given Moshi supplies for KusMessageTemplate. Reading skips
 * unknown keys and fails if template is missing or null.
 */
package com.dranebex.core.models.chat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("DEPRECATION")
class KusMessageTemplateMetaJsonAdapter(moshi: Moshi) : JsonAdapter<KusMessageTemplateMeta>() {

    private val options: JsonReader.Options = JsonReader.Options.of("template")

    /**
     * This adapter is looked up once, when this adapter is built, so the Moshi instance must
     * already handle the sealed KusMessageTemplate.
     */
    private val kusMessageTemplateAdapter: JsonAdapter<KusMessageTemplate> =
        moshi.adapter(KusMessageTemplate::class.java, emptySet(), "template")

    override fun fromJson(reader: JsonReader): KusMessageTemplateMeta {
        var template: KusMessageTemplate? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // Decoding the nested value is left entirely to that adapter, and any failure
                    // inside it propagates from here.
                    template = kusMessageTemplateAdapter.fromJson(reader)
                    if (template == null) {
                        throw Util.unexpectedNull("template", "template", reader)
                    }
                }
            }
        }
        reader.endObject()
        // A missing key and a JSON null give different errors: missingProperty here,
        // unexpectedNull above.
        return KusMessageTemplateMeta(template ?: throw
        Util.missingProperty("template", "template", reader))
    }

    override fun toJson(writer: JsonWriter, value_: KusMessageTemplateMeta?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("template")
        kusMessageTemplateAdapter.toJson(writer, value_.template)
        writer.endObject()
    }

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("KusMessageTemplateMeta").append(')')
    }
}
