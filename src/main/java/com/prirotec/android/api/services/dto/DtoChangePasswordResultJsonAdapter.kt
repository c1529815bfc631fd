/*
 * Converts DtoChangePasswordResult to and from a JSON object holding the single key success.
 * fromJson skips every other key and requires success to be present and non-null. toJson writes
 * success back as the only key.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * ```
 * // DtoChangePasswordResult is a Kotlin `data class` annotated [JsonClass]
 * // with Moshi-compatible properties, like this:
 * @JsonClass(generateAdapter = true)
 * data class DtoChangePasswordResult(
 *   val success: Boolean
 * )
 * ```
 */
class DtoChangePasswordResultJsonAdapter(moshi: Moshi) : JsonAdapter<DtoChangePasswordResult>() {
    /**
     * Index 0, the only match, is success; any other key yields -1 and is skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("success")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "success")

    override fun fromJson(reader: JsonReader): DtoChangePasswordResult {
        // Stays null until the key is read, which lets an absent key be told apart from false.
        var success: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null throws here, before the object is built.
                0 -> success = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("success", "success", reader)
            }
        }
        reader.endObject()
        // An object lacking success, such as {}, throws missingProperty instead of defaulting to
        // false.
        return DtoChangePasswordResult(
            success = success ?: throw Util.missingProperty("success", "success",
                    reader)
        )
    }

    /**
     * A null value throws; callers must wrap the adapter with nullSafe() to write null.
     */
    override fun toJson(writer: JsonWriter, value: DtoChangePasswordResult?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value.success)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(DtoChangePasswordResult)"
}
