/*
 * Converts KusCsatCheckboxTemplate to and from JSON with Moshi, handing each field to a per-type
 * adapter fetched once from the Moshi instance at construction. fromJson reads keys in any order
 * into local nullable holders and builds the template after the object closes. A required field
 * that is missing, or explicitly null, fails with an error naming it, while type and
 * enumerationRaw may be null or absent. toJson writes all six keys in one fixed order, including
 * null values.
 */
package com.dranebex.core.models.chat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * @see KusCsatCheckboxTemplate
 */
class KusCsatCheckboxTemplateJsonAdapter(moshi: Moshi) : JsonAdapter<KusCsatCheckboxTemplate>() {
    /**
     * A key's position in this list is the index that selectName returns, so it must match the
     * branch numbers in fromJson; reordering these strings without reordering the branches would
     * assign values to the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "id", "prompt", "isRequired", "type", "enumeration", "enumerationRaw"
    )

    /**
     * Shared by id and prompt; the last argument only names the field in Moshi's lookup error
     * messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "isRequired")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "type")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
            moshi.adapter(
                    Types.newParameterizedType(List::class.java, String::class.java),
                    emptySet(),
                    "enumeration"
            )

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
                    emptySet(), "enumerationRaw")

    override fun fromJson(reader: JsonReader): KusCsatCheckboxTemplate {
        var id: String? = null
        var prompt: String? = null
        var isRequired: Boolean? = null
        var type: String? = null
        var enumeration: List<String>? = null
        var enumerationRaw: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Each branch simply reassigns its holder, so if a key appears twice the later value
            // wins.
            when (reader.selectName(options)) {
                // An explicit JSON null for a required field throws here, which is a different
                // error from the missing-key check made after the loop.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
                        "id", reader)
                1 -> prompt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("prompt",
                        "prompt", reader)
                2 -> isRequired = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "isRequired", "isRequired", reader)
                // Nullable fields accept JSON null and stay null when their key is absent.
                3 -> type = nullableStringAdapter.fromJson(reader)
                4 -> enumeration = listOfStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("enumeration",
                        "enumeration", reader)
                5 -> enumerationRaw = nullableListOfStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName does not consume a name it fails to match, so both the name and
                    // its whole value, nested or not, are skipped before the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Arguments are checked in order, so an empty object {} reports id as the missing property
        // first.
        return KusCsatCheckboxTemplate(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                prompt = prompt ?: throw Util.missingProperty("prompt", "prompt", reader),
                isRequired = isRequired ?: throw Util.missingProperty("isRequired", "isRequired",
                        reader),
                type = type,
                enumeration = enumeration ?: throw Util.missingProperty("enumeration",
                        "enumeration", reader),
                enumerationRaw = enumerationRaw
        )
    }

    override fun toJson(writer: JsonWriter, value_: KusCsatCheckboxTemplate?) {
        if (value_ == null) {
            throw NullPointerException(
                    "value_ was null! Wrap in .nullSafe() to write nullable values.")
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
        writer.name("enumeration")
        listOfStringAdapter.toJson(writer, value_.enumeration)
        writer.name("enumerationRaw")
        nullableListOfStringAdapter.toJson(writer, value_.enumerationRaw)
        writer.endObject()
    }

    /**
     * Capacity 45 is the exact length of the label: 21 + 23 + 1 characters.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("KusCsatCheckboxTemplate").append(')')
    }
}
