/*
 * Converts DtoReviewFields to and from a JSON object, taking adapters for Int, String and
 * List<DtoReviewField> from Moshi up front. fromJson scans keys in any order into nullable locals
 * and skips unknown keys. It requires all three keys with non-null values and throws otherwise. An
 * element of reviewFields that fails to read fails the whole read. toJson emits reviewConfigId,
 * reviewPrompt and reviewFields in that order.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class DtoReviewFieldsJsonAdapter(moshi: Moshi) : JsonAdapter<DtoReviewFields>() {
    /**
     * The index of each name is the branch number in the when inside fromJson.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("reviewConfigId", "reviewPrompt", "reviewFields")

    /**
     * Built for the primitive int type, matching the non-null reviewConfigId.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
            "reviewConfigId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "reviewPrompt")

    private val listOfDtoReviewFieldAdapter: JsonAdapter<List<DtoReviewField>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, DtoReviewField::class.java),
            emptySet(), "reviewFields")

    override fun fromJson(reader: JsonReader): DtoReviewFields {
        var reviewConfigId: Int? = null
        var reviewPrompt: String? = null
        var reviewFields: List<DtoReviewField>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the matched index, or -1 for an unknown key.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for any key is rejected here, before the missing-key check
                // in the constructor call.
                0 -> reviewConfigId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "reviewConfigId", "reviewConfigId", reader)
                1 -> reviewPrompt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "reviewPrompt", "reviewPrompt", reader)
                2 -> reviewFields = listOfDtoReviewFieldAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "reviewFields", "reviewFields", reader)
            }
        }
        reader.endObject()
        // Example: {"reviewPrompt":"x","reviewFields":[]} gets through the loop but throws
        // missingProperty for reviewConfigId here.
        return DtoReviewFields(
                reviewConfigId = reviewConfigId ?: throw Util.missingProperty("reviewConfigId", "reviewConfigId",
                reader),
                reviewPrompt = reviewPrompt ?: throw Util.missingProperty("reviewPrompt", "reviewPrompt", reader),
                reviewFields = reviewFields ?: throw Util.missingProperty("reviewFields", "reviewFields",
                reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: DtoReviewFields?) {
        // A null value is refused rather than written as JSON null; callers that need null written
        // wrap the adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("reviewConfigId")
        intAdapter.toJson(writer, value_.reviewConfigId)

        writer.name("reviewPrompt")
        stringAdapter.toJson(writer, value_.reviewPrompt)

        writer.name("reviewFields")
        listOfDtoReviewFieldAdapter.toJson(writer, value_.reviewFields)

        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(DtoReviewFields)"
    }
}
