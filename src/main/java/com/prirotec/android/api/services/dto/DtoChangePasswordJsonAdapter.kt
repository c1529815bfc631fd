/*
 * Converts DtoChangePassword to and from a JSON object with the keys currentPassword and
 * newPassword. fromJson accepts the keys in any order and skips unknown ones. It builds the object
 * only after the whole JSON object is consumed, so a missing key is reported after endObject.
 * toJson writes both keys in a fixed order.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * ```
 * // DtoChangePassword is a Kotlin `data class` annotated [JsonClass]
 * // with Moshi-compatible properties, like this:
 * @JsonClass(generateAdapter = true)
 * data class DtoChangePassword(
 *   val currentPassword: String,
 *   val newPassword: String
 * )
 * ```
 */
class DtoChangePasswordJsonAdapter(moshi: Moshi) : JsonAdapter<DtoChangePassword>() {

    /**
     * Index 0 is currentPassword and index 1 is newPassword, matching the when branches in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("currentPassword",
        "newPassword")

    /**
     * One String adapter serves both fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "currentPassword")

    override fun fromJson(reader: JsonReader): DtoChangePassword {
        var currentPassword: String? = null
        var newPassword: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for either field throws at once; a repeated key keeps its
                // last value.
                0 -> currentPassword = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("currentPassword", "currentPassword",
                                reader)
                1 -> newPassword = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("newPassword", "newPassword", reader)
            }
        }
        reader.endObject()
        // Neither field has a default, so the plain constructor is called directly, and an absent
        // key throws missingProperty here.
        return DtoChangePassword(
            currentPassword = currentPassword ?: throw Util.missingProperty("currentPassword",
                    "currentPassword", reader),
            newPassword = newPassword ?: throw Util.missingProperty("newPassword", "newPassword",
                    reader)
        )
    }

    /**
     * A null value throws; wrap the adapter with nullSafe() to allow one.
     */
    override fun toJson(writer: JsonWriter, value: DtoChangePassword?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("currentPassword")
        stringAdapter.toJson(writer, value.currentPassword)
        writer.name("newPassword")
        stringAdapter.toJson(writer, value.newPassword)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(DtoChangePassword)"
}
