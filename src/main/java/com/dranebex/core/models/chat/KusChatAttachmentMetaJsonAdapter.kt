/*
 * Reads and writes KusChatAttachmentMeta as a JSON object that wraps one required key, meta, whose
 * value goes to the adapter Moshi supplies for KusChatAttachmentMetaFields. For input {"meta":
 * {...}, "other": 1}, fromJson decodes meta, skips other and builds the wrapper. Input without
 * meta, or with meta set to null, throws. toJson writes the same one-key shape, so its output
 * reads back through fromJson.
 */
package com.dranebex.core.models.chat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class KusChatAttachmentMetaJsonAdapter(
    moshi: Moshi
) : JsonAdapter<KusChatAttachmentMeta>() {

    private val options: JsonReader.Options = JsonReader.Options.of("meta")

    private val kusChatAttachmentMetaFieldsAdapter: JsonAdapter<KusChatAttachmentMetaFields> =
        moshi.adapter(KusChatAttachmentMetaFields::class.java, emptySet(), "meta")

    override fun toString(): String = "GeneratedJsonAdapter(KusChatAttachmentMeta)"

    override fun fromJson(reader: JsonReader): KusChatAttachmentMeta {
        var meta: KusChatAttachmentMetaFields? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> meta = kusChatAttachmentMetaFieldsAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("meta", "meta", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return KusChatAttachmentMeta(
            meta ?: throw Util.missingProperty("meta", "meta", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: KusChatAttachmentMeta?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("meta")
        kusChatAttachmentMetaFieldsAdapter.toJson(writer, value_.meta)
        writer.endObject()
    }
}
