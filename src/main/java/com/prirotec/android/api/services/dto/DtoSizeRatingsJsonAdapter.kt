/*
 * Converts DtoSizeRatings to and from JSON with Moshi, using one boxed-Int adapter for all six
 * counts. Because every field is nullable, fromJson needs no default handling and always calls the
 * primary constructor with named arguments. toJson writes the six fields back in a fixed order.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * [JsonAdapter] for [DtoSizeRatings].
 */
class DtoSizeRatingsJsonAdapter(moshi: Moshi) : JsonAdapter<DtoSizeRatings>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "sizeRatingTotalCount",
        "verySmall",
        "small",
        "trueToSize",
        "large",
        "veryLarge",
    )

    /**
     * The boxed Integer type is requested so that a JSON null can map to a null count.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(),
        "sizeRatingTotalCount")

    override fun fromJson(reader: JsonReader): DtoSizeRatings {
        // A missing key and an explicit null both leave the count null, so callers cannot tell
        // them apart.
        var sizeRatingTotalCount: Int? = null
        var verySmall: Int? = null
        var small: Int? = null
        var trueToSize: Int? = null
        var large: Int? = null
        var veryLarge: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key repeats, the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                0 -> sizeRatingTotalCount = nullableIntAdapter.fromJson(reader)
                1 -> verySmall = nullableIntAdapter.fromJson(reader)
                2 -> small = nullableIntAdapter.fromJson(reader)
                3 -> trueToSize = nullableIntAdapter.fromJson(reader)
                4 -> large = nullableIntAdapter.fromJson(reader)
                5 -> veryLarge = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well keeps the reader aligned on the next name, so
                    // extra fields in the response do not fail the parse.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DtoSizeRatings(
            sizeRatingTotalCount = sizeRatingTotalCount,
            verySmall = verySmall,
            small = small,
            trueToSize = trueToSize,
            large = large,
            veryLarge = veryLarge,
        )
    }

    override fun toJson(writer: JsonWriter, value: DtoSizeRatings?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("sizeRatingTotalCount")
        nullableIntAdapter.toJson(writer, value.sizeRatingTotalCount)
        writer.name("verySmall")
        nullableIntAdapter.toJson(writer, value.verySmall)
        writer.name("small")
        nullableIntAdapter.toJson(writer, value.small)
        writer.name("trueToSize")
        nullableIntAdapter.toJson(writer, value.trueToSize)
        writer.name("large")
        nullableIntAdapter.toJson(writer, value.large)
        writer.name("veryLarge")
        nullableIntAdapter.toJson(writer, value.veryLarge)
        writer.endObject()
    }

    override fun toString(): String {
        // 36 is the exact length of GeneratedJsonAdapter(DtoSizeRatings).
        return buildString(36) {
            append("GeneratedJsonAdapter(").append("DtoSizeRatings").append(')')
        }
    }
}
