/*
 * Converts DtoSocial to and from a JSON object whose keys shareUrl and shareTitle are both
 * required strings. Reading matches each key against the prepared options and decodes values
 * through one shared String adapter. The object is built only after the whole JSON object has been
 * consumed. Writing always emits both keys in the same order.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DtoSocialJsonAdapter(moshi: Moshi) : JsonAdapter<DtoSocial>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("shareUrl", "shareTitle")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(),
        "shareUrl"
    )

    /**
     * A key that is present with JSON null fails at once with unexpectedNull. A key that never
     * appears fails after endObject with missingProperty. If a key repeats, the later value wins.
     */
    override fun fromJson(reader: JsonReader): DtoSocial {
        reader.beginObject()
        var shareUrl: String? = null
        var shareTitle: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> shareUrl = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("shareUrl", "shareUrl", reader)
                1 -> shareTitle = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("shareTitle", "shareTitle", reader)
                -1 -> {
                    // Keys outside the options select -1. Both the name and its value, including
                    // any nested object or array, are skipped so the loop stays aligned.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        return DtoSocial(
            shareUrl = shareUrl ?: throw Util.missingProperty("shareUrl", "shareUrl", reader),
            shareTitle = shareTitle
                ?: throw Util.missingProperty("shareTitle", "shareTitle", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: DtoSocial?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("shareUrl")
        stringAdapter.toJson(writer, value.shareUrl)
        writer.name("shareTitle")
        stringAdapter.toJson(writer, value.shareTitle)
        writer.endObject()
    }

    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("DtoSocial").append(')')
    }
}
