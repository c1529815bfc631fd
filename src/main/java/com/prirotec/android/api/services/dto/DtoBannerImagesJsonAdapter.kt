/*
 * Converts DtoBannerImages to and from a JSON object with the keys x1, x2 and x3, all handled by
 * one nullable string adapter obtained from Moshi. Reading collects keys into locals in any order
 * and builds the object once the JSON object closes. Writing always emits all three keys, even
 * when their values are null.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Util class for parsing DtoBannerImages
 */
class DtoBannerImagesJsonAdapter(moshi: Moshi) : JsonAdapter<DtoBannerImages>() {
    /**
     * The key order here fixes the indexes 0 to 2 that selectName returns in fromJson, so the two
     * must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("x1", "x2", "x3")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "x1")

    override fun toString(): String = buildString(37) { append("GeneratedJsonAdapter(DtoBannerImages)") }

    override fun fromJson(reader: JsonReader): DtoBannerImages {
        var x1: String? = null
        var x2: String? = null
        var x3: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Keys missing from the input stay null, and a repeated key keeps its last value.
            when (reader.selectName(options)) {
                0 -> x1 = nullableStringAdapter.fromJson(reader)
                1 -> x2 = nullableStringAdapter.fromJson(reader)
                2 -> x3 = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields do not
                    // break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DtoBannerImages(x1, x2, x3)
    }

    override fun toJson(writer: JsonWriter, value: DtoBannerImages?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("x1")
        nullableStringAdapter.toJson(writer, value.x1)
        writer.name("x2")
        nullableStringAdapter.toJson(writer, value.x2)
        writer.name("x3")
        nullableStringAdapter.toJson(writer, value.x3)
        writer.endObject()
    }

}
