/*
 * Converts DtoDealVariantOption to and from JSON with Moshi, using one long adapter for both ids.
 * fromJson skips unknown names and requires both ids. A JSON null throws unexpectedNull at the
 * read, and an absent key throws missingProperty after the object closes. toJson writes both ids
 * under the same names.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DtoDealVariantOptionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DtoDealVariantOption>() {
    /**
     * Indices 0 and 1 here are the two cases handled in fromJson.
     */
    private val options: Options = Options.of("productOptionId", "productOptionValueId")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(),
            "productOptionId")

    override fun fromJson(reader: JsonReader): DtoDealVariantOption {
        var productOptionId: Long? = null
        var productOptionValueId: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // An unmatched name returns -1 and is left unread, so the -1 branch must skip the name
            // before its value.
            when (reader.selectName(options)) {
                0 -> productOptionId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productOptionId",
                        "productOptionId", reader)
                1 -> productOptionValueId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productOptionValueId",
                        "productOptionValueId", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both locals start as null and a read never stores null, so a null here can only mean the
        // key never appeared.
        return DtoDealVariantOption(
                productOptionId = productOptionId ?: throw Util.missingProperty("productOptionId", "productOptionId",
                        reader),
                productOptionValueId = productOptionValueId ?: throw Util.missingProperty("productOptionValueId",
                        "productOptionValueId", reader)
        )
    }

    /**
     * Writes both ids in options order through the same long adapter used for reading.
     */
    override fun toJson(writer: JsonWriter, value_: DtoDealVariantOption?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("productOptionId")
        longAdapter.toJson(writer, value_.productOptionId)
        writer.name("productOptionValueId")
        longAdapter.toJson(writer, value_.productOptionValueId)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(DtoDealVariantOption)"
}
