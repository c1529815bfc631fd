/*
 * Reads and writes KusChatAttachmentMetaFields as a JSON object with the keys provider and upload,
 * and both are required. fromJson loops over the object's keys. It decodes provider as a string
 * and hands upload to the nested upload-fields adapter taken from the same Moshi instance, then
 * builds the data class. toJson writes the two keys back in that same order.
 */
package com.dranebex.core.models.chat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class KusChatAttachmentMetaFieldsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<KusChatAttachmentMetaFields>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "provider",
        "upload"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "provider"
    )

    /**
     * This adapter is taken from Moshi, so the nested object uses whichever adapter Moshi holds
     * for KusChatAttachmentMetaUploadFields.
     */
    private val kusChatAttachmentMetaUploadFieldsAdapter: JsonAdapter<KusChatAttachmentMetaUploadFields> =
        moshi.adapter(KusChatAttachmentMetaUploadFields::class.java, emptySet(), "upload")

    override fun toString(): String = "GeneratedJsonAdapter(KusChatAttachmentMetaFields)"

    override fun fromJson(reader: JsonReader): KusChatAttachmentMetaFields {
        var provider: String? = null
        var upload: KusChatAttachmentMetaUploadFields? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys are skipped. A key holding JSON null throws here, and a missing key
            // throws after the loop, when the constructor arguments are checked.
            when (reader.selectName(options)) {
                0 -> provider = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("provider", "provider", reader)
                1 -> upload = kusChatAttachmentMetaUploadFieldsAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("upload", "upload", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A local that is still null here means its key never appeared, because an explicit null
        // would already have thrown inside the loop.
        return KusChatAttachmentMetaFields(
            provider ?: throw Util.missingProperty("provider", "provider", reader),
            upload ?: throw Util.missingProperty("upload", "upload", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: KusChatAttachmentMetaFields?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("provider")
        stringAdapter.toJson(writer, value_.provider)
        writer.name("upload")
        kusChatAttachmentMetaUploadFieldsAdapter.toJson(writer, value_.upload)
        writer.endObject()
    }
}
