/*
 * Maps DtoUserResp to and from a JSON object whose only recognised key is user. The nested value
 * is delegated to the DtoUser adapter obtained from Moshi, and any other keys are skipped when
 * reading.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class DtoUserRespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DtoUserResp>() {
    private val options: JsonReader.Options = JsonReader.Options.of("user")

    private val dtoUserAdapter: JsonAdapter<DtoUser> = moshi.adapter(DtoUser::class.java,
        emptySet(), "user")

    override fun fromJson(reader: JsonReader): DtoUserResp {
        var user: DtoUser? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for user fails here rather than being stored.
                0 -> user = dtoUserAdapter.fromJson(reader) ?: throw Util.unexpectedNull("user",
                    "user", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing user key leaves the local null, and construction fails, so every returned
        // object carries a user.
        return DtoUserResp(
            user = user ?: throw Util.missingProperty("user", "user", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: DtoUserResp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("user")
        dtoUserAdapter.toJson(writer, value_.user)
        writer.endObject()
    }

    /**
     * The capacity of 33 is exactly the 21 + 11 + 1 characters of the built string.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("DtoUserResp")
        append(')')
    }
}
