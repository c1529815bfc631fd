/*
 * Reads and writes DtoVipTierRequirements as an object whose single field, amountCentsNeeded, goes
 * through the primitive Long adapter.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DtoVipTierRequirementsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DtoVipTierRequirements>() {
    private val options: JsonReader.Options = JsonReader.Options.of("amountCentsNeeded")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "amountCentsNeeded")

    override fun toString(): String = "GeneratedJsonAdapter(DtoVipTierRequirements)"

    /**
     * A missing amount keeps the default of 0; an explicit null is refused.
     */
    override fun fromJson(reader: JsonReader): DtoVipTierRequirements {
        // Starting at 0L repeats the data class default, so no default-arguments constructor is
        // needed: {} yields 0, and {"amountCentsNeeded":1250} yields 1250.
        var amountCentsNeeded = 0L
        reader.beginObject()
        // A repeated key overwrites the earlier value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> amountCentsNeeded = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("amountCentsNeeded", "amountCentsNeeded", reader)
                else -> {
                    // Any other name is skipped together with its value, whatever shape that value
                    // has.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DtoVipTierRequirements(amountCentsNeeded = amountCentsNeeded)
    }

    /**
     * Writes amountCentsNeeded even when it is 0, so the output always has the field.
     */
    override fun toJson(writer: JsonWriter, value_: DtoVipTierRequirements?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("amountCentsNeeded")
        longAdapter.toJson(writer, value_.amountCentsNeeded)
        writer.endObject()
    }
}
