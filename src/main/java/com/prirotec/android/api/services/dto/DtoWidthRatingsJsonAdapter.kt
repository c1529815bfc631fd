/*
 * Reads and writes DtoWidthRatings as a JSON object holding four optional integer counts, using
 * Moshi. Reading matches each key against a fixed option list and sends every value through one
 * shared nullable Int adapter. The object is built only after the whole JSON object has been
 * consumed. Writing emits the four keys in a fixed order through the same adapter.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DtoWidthRatingsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DtoWidthRatings>() {
    /**
     * Position in this list gives the index that selectName returns, so the 0 to 3 branches in
     * fromJson must follow this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "shoeWidthRatingTotalCount",
        "narrow",
        "normal",
        "wide"
    )

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
        "shoeWidthRatingTotalCount")

    override fun toString(): String = buildString(37) {
            append("GeneratedJsonAdapter(").append("DtoWidthRatings").append(')')
        }

    override fun fromJson(reader: JsonReader): DtoWidthRatings {
        // Each field starts null, so a key absent from the JSON leaves that field null in the
        // result.
        var shoeWidthRatingTotalCount: Int? = null
        var narrow: Int? = null
        var normal: Int? = null
        var wide: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> shoeWidthRatingTotalCount = nullableIntAdapter.fromJson(reader)
                1 -> narrow = nullableIntAdapter.fromJson(reader)
                2 -> normal = nullableIntAdapter.fromJson(reader)
                3 -> wide = nullableIntAdapter.fromJson(reader)
                else -> {
                    // Unrecognised keys are consumed together with their values, so extra fields
                    // do not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DtoWidthRatings(
            shoeWidthRatingTotalCount = shoeWidthRatingTotalCount,
            narrow = narrow,
            normal = normal,
            wide = wide
        )
    }

    override fun toJson(writer: JsonWriter, value_: DtoWidthRatings?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("shoeWidthRatingTotalCount")
        nullableIntAdapter.toJson(writer, value_.shoeWidthRatingTotalCount)
        writer.name("narrow")
        nullableIntAdapter.toJson(writer, value_.narrow)
        writer.name("normal")
        nullableIntAdapter.toJson(writer, value_.normal)
        writer.name("wide")
        nullableIntAdapter.toJson(writer, value_.wide)
        writer.endObject()
    }
}
