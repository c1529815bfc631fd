/*
 * Converts KusCsatTextTemplate to and from a JSON object with Moshi, matching keys through a
 * prebuilt options table and handing each value to a typed child adapter. Reading fills local
 * nullable slots and builds the object only after the whole object is read, so keys may arrive in
 * any order. Writing always emits all four keys in a fixed order.
 */
package com.dranebex.core.models.chat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class KusCsatTextTemplateJsonAdapter(moshi: Moshi) : JsonAdapter<KusCsatTextTemplate>() {
    /**
     * The key order here fixes the indices that selectName returns, which the branches in fromJson
     * rely on.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "prompt", "isRequired", "type")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isRequired")
    /**
     * This is the same String lookup as for id, but it is kept as nullable so an explicit JSON
     * null for type is accepted.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "type")

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(")
        append("KusCsatTextTemplate")
        append(')')
    }

    override fun fromJson(reader: JsonReader): KusCsatTextTemplate {
        reader.beginObject()
        var id: String? = null
        var prompt: String? = null
        var isRequired: Boolean? = null
        var type: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for id fails here with unexpectedNull, unlike a key that never
                // appears, which fails after the loop with missingProperty.
                0 -> id = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "id",
                        "id",
                        reader
                    )
                1 -> prompt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "prompt",
                    "prompt",
                    reader
                )
                2 -> isRequired = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "isRequired",
                    "isRequired",
                    reader
                )
                3 -> type = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are skipped along with their values, so extra fields don't
                    // break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A repeated key keeps its last value, and type stays null when absent.
        return KusCsatTextTemplate(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            prompt = prompt ?: throw Util.missingProperty("prompt", "prompt", reader),
            isRequired = isRequired ?: throw Util.missingProperty("isRequired", "isRequired", reader),
            type = type
        )
    }

    override fun toJson(writer: JsonWriter, value_: KusCsatTextTemplate?) {
        // Null values are rejected here; wrapping the adapter with nullSafe() handles them before
        // this point.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("prompt")
        stringAdapter.toJson(writer, value_.prompt)
        writer.name("isRequired")
        booleanAdapter.toJson(writer, value_.isRequired)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)

        writer.endObject()
    }
}
