/*
 * Converts DtoSelectedOption to and from JSON through Moshi. fromJson matches each key against the
 * options table by index and hands the value to a delegate adapter that Moshi supplied when this
 * adapter was built. optionId must be present and non-null. valueId and valueText may be absent or
 * null and then stay null, and unknown keys are skipped. toJson always writes the three keys in
 * the same fixed order.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * This file was generated from DtoSelectedOption.kt using moshi-kotlin-codegen.
 * */
class DtoSelectedOptionJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DtoSelectedOption>() {
    /**
     * A name's index in this table is the branch number that selectName returns in fromJson, so
     * reordering the names means reordering the branches too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("optionId", "valueId", "valueText")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
            Long::class.java, emptySet(), "optionId")

    /**
     * The boxed Long type lets a JSON null come back as null, whereas longAdapter is typed
     * non-null for optionId.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(
            Long::class.javaObjectType, emptySet(), "valueId")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
            String::class.java, emptySet(), "valueText")

    /**
     * Each branch reassigns its local, so if a key repeats, the last occurrence wins. For example,
     * {"optionId":5,"extra":1} skips extra and yields DtoSelectedOption(5, null, null).
     */
    override fun fromJson(reader: JsonReader): DtoSelectedOption? {
        var optionId: Long? = null
        var valueId: Long? = null
        var valueText: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for optionId fails right here with unexpectedNull, while a
                // missing key only fails after endObject with missingProperty.
                0 -> optionId = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("optionId", "optionId", reader)

                1 -> valueId = nullableLongAdapter.fromJson(reader)

                2 -> valueText = nullableStringAdapter.fromJson(reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DtoSelectedOption(
                optionId = optionId ?: throw Util.missingProperty("optionId", "optionId", reader),
                valueId = valueId,
                valueText = valueText
            )
    }

    /**
     * A null value is rejected instead of written, so callers that need to write null must use
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: DtoSelectedOption?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("optionId")
        longAdapter.toJson(writer, value_.optionId)
        writer.name("valueId")
        nullableLongAdapter.toJson(writer, value_.valueId)
        writer.name("valueText")
        nullableStringAdapter.toJson(writer, value_.valueText)
        writer.endObject()
    }

    /**
     * The capacity of 39 is the exact length of "GeneratedJsonAdapter(" (21), "DtoSelectedOption"
     * (17) and ")" (1).
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("DtoSelectedOption").append(')') }
}
