/*
 * Converts KusSatisfaction to and from JSON using only the id, conversationId and response keys.
 * fromJson loops over the keys into locals and builds the object from them, leaving form and
 * timetoken at their constructor defaults of null and 0. toJson writes the same three keys, so a
 * round trip keeps those three fields and resets the other two.
 */
package com.dranebex.core.models.chat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * form and timetoken are transient; the document envelope and the realtime channel set them.
 */
class KusSatisfactionJsonAdapter(moshi: Moshi) : JsonAdapter<KusSatisfaction>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "conversationId", "response")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "conversationId")

    private val nullableKusCsatResponseAdapter: JsonAdapter<KusCsatResponse?> =
        moshi.adapter(KusCsatResponse::class.java, emptySet(), "response")

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("KusSatisfaction").append(')') }

    override fun fromJson(reader: JsonReader): KusSatisfaction {
        // Starts from the same default as the data class, so a missing id is not an error.
        var id = ""
        var conversationId: String? = null
        var response: KusCsatResponse? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A present id must be a string; an explicit null throws even though an absent id
                // is accepted.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> conversationId = nullableStringAdapter.fromJson(reader)
                // A null conversationId or response is simply stored, as both fields are nullable.
                2 -> response = nullableKusCsatResponseAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // form and timetoken are not passed and always take their defaults here.
        return KusSatisfaction(id = id, conversationId = conversationId, response = response)
    }

    override fun toJson(writer: JsonWriter, value_: KusSatisfaction?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("conversationId")
        nullableStringAdapter.toJson(writer, value_.conversationId)
        writer.name("response")
        nullableKusCsatResponseAdapter.toJson(writer, value_.response)
        writer.endObject()
    }
}
