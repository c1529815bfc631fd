/*
 * Converts DtoOptionImage to and from a JSON object with two integer properties. fromJson gathers
 * values in nullable locals while walking the object. It then throws if either property was null
 * or absent. toJson writes both properties back in order.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
class DtoOptionImageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DtoOptionImage>() {
    private val options: JsonReader.Options = JsonReader.Options.of("sourceImageIndex", "sortOrder")

    /**
     * A single Int adapter reads and writes both properties.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "sourceImageIndex")

    override fun fromJson(reader: JsonReader): DtoOptionImage {
        var sourceImageIndex: Int? = null
        var sortOrder: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown names come back as -1 and are skipped with their values; a repeated name
            // overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null fails at once instead of being stored.
                    sourceImageIndex = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "sourceImageIndex", "sourceImageIndex", reader)
                }
                1 -> {
                    sortOrder = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "sortOrder", "sortOrder", reader)
                }
            }
        }
        reader.endObject()
        // A property that never appeared fails here; for example {"sortOrder":2} throws for
        // sourceImageIndex.
        return DtoOptionImage(
            sourceImageIndex = sourceImageIndex ?: throw Util.missingProperty("sourceImageIndex",
                "sourceImageIndex", reader),
            sortOrder = sortOrder ?: throw Util.missingProperty("sortOrder", "sortOrder", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: DtoOptionImage?) {
        // Null input throws; nullSafe() wraps the adapter to allow it.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("sourceImageIndex")
        intAdapter.toJson(writer, value_.sourceImageIndex)
        writer.name("sortOrder")
        intAdapter.toJson(writer, value_.sortOrder)
        writer.endObject()
    }

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("DtoOptionImage").append(')')
    }
}
