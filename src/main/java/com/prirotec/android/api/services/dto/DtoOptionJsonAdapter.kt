/*
 * Converts DtoOption to and from JSON. fromJson walks the object once, keeping each known property
 * in a nullable local and skipping unknown names, then builds the option. id and valueText are
 * required, while additionalPrice, imageUrl and thumbnailUrl stay null when absent or null. toJson
 * writes all five properties in a fixed order, and null input throws unless the adapter is wrapped
 * with nullSafe().
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DtoOptionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DtoOption>() {

    /**
     * The position of each name is the index that selectName returns, so it must match the
     * branches of fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "valueText",
        "additionalPrice", "imageUrl", "thumbnailUrl")

    /**
     * Uses the primitive long type, matching the non-null id.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(java.lang.Long.TYPE, emptySet(),
        "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "valueText")

    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
        emptySet(), "additionalPrice")

    /**
     * Shared by imageUrl and thumbnailUrl.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "imageUrl")

    override fun fromJson(reader: JsonReader): DtoOption {
        var id: Long? = null
        var valueText: String? = null
        var additionalPrice: Double? = null
        var imageUrl: String? = null
        var thumbnailUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for id or valueText throws at once instead of being stored.
                    id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    valueText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("valueText",
                        "valueText", reader)
                }
                2 -> {
                    // Optional properties accept JSON null without error, and a later duplicate
                    // overwrites the earlier value.
                    additionalPrice = nullableDoubleAdapter.fromJson(reader)
                }
                3 -> {
                    imageUrl = nullableStringAdapter.fromJson(reader)
                }
                4 -> {
                    thumbnailUrl = nullableStringAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // For example {"id":5,"valueText":"Red"} gives DtoOption(5, "Red", null, null, null),
        // while leaving out id throws a missing-property error.
        return DtoOption(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            valueText = valueText ?: throw Util.missingProperty("valueText", "valueText", reader),
            additionalPrice = additionalPrice,
            imageUrl = imageUrl,
            thumbnailUrl = thumbnailUrl
        )
    }

    override fun toJson(writer: JsonWriter, value_: DtoOption?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("valueText")
        stringAdapter.toJson(writer, value_.valueText)
        writer.name("additionalPrice")
        nullableDoubleAdapter.toJson(writer, value_.additionalPrice)
        writer.name("imageUrl")
        nullableStringAdapter.toJson(writer, value_.imageUrl)
        writer.name("thumbnailUrl")
        nullableStringAdapter.toJson(writer, value_.thumbnailUrl)
        writer.endObject()
    }

    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("DtoOption").append(')')
    }
}
