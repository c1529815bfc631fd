/*
 * Reads and writes a DtoReviewField as a JSON object with the keys fieldId, required, prompt and
 * options. Each value goes through an adapter taken from the Moshi instance once, at construction.
 * fromJson collects values into nullable locals while it scans keys in any order, then builds the
 * object. A key that is absent or explicitly null raises an error instead of giving a partial
 * object, and unknown keys are skipped. toJson writes all four keys in a fixed order.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class DtoReviewFieldJsonAdapter(moshi: Moshi) : JsonAdapter<DtoReviewField>() {
    /**
     * The position of each name is the index selectName returns below, so reordering the names
     * requires reordering the when branches.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("fieldId", "required", "prompt", "options")

    /**
     * One adapter serves both fieldId and prompt.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "fieldId")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "required")

    private val listOfDtoOptionAdapter: JsonAdapter<List<DtoOption>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, DtoOption::class.java),
            emptySet(), "options")

    override fun fromJson(reader: JsonReader): DtoReviewField {
        var fieldId: String? = null
        var required: Boolean? = null
        var prompt: String? = null
        var options: List<DtoOption>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // this.options is required here because the local options variable shadows the field.
            when (reader.selectName(this.options)) {
                -1 -> {
                    // -1 means an unknown key: both its name and its value are dropped, so the
                    // reader lands on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> fieldId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fieldId",
                        "fieldId", reader)
                1 -> required = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("required",
                        "required", reader)
                2 -> prompt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("prompt",
                        "prompt", reader)
                3 -> options = listOfDtoOptionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("options_",
                        "options", reader)
            }
        }
        reader.endObject()
        // A key seen twice keeps its last value, and a key never seen throws through
        // missingProperty.
        return DtoReviewField(
                fieldId = fieldId ?: throw Util.missingProperty("fieldId", "fieldId", reader),
                required = required ?: throw Util.missingProperty("required", "required", reader),
                prompt = prompt ?: throw Util.missingProperty("prompt", "prompt", reader),
                options = options ?: throw Util.missingProperty("options_", "options", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: DtoReviewField?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("fieldId")
        stringAdapter.toJson(writer, value_.fieldId)

        writer.name("required")
        booleanAdapter.toJson(writer, value_.required)

        writer.name("prompt")
        stringAdapter.toJson(writer, value_.prompt)

        writer.name("options")
        listOfDtoOptionAdapter.toJson(writer, value_.options)

        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(DtoReviewField)"
    }
}
