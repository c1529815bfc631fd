/*
 * Moshi adapter for KusRelationshipData. type is optional and may be null, but id must be present
 * and non-null, with separate errors for a null id and a missing one. Unknown names are skipped.
 */
package com.dranebex.core.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class KusRelationshipDataJsonAdapter(moshi: Moshi) : JsonAdapter<KusRelationshipData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("type", "id")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "type")

    /**
     * This String adapter can still return null for a JSON null, which the id case below turns
     * into unexpectedNull.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("KusRelationshipData").append(')') }

    override fun fromJson(reader: JsonReader): KusRelationshipData {
        var type: String? = null
        var id: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> type = nullableStringAdapter.fromJson(reader)
                // A JSON null id fails here at once with unexpectedNull.
                1 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName leaves an unmatched name unread, so both skipName and skipValue
                    // are needed.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An id key that never appeared leaves id null and raises missingProperty.
        return KusRelationshipData(
            type = type,
            id = id ?: throw Util.missingProperty("id", "id", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: KusRelationshipData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.name("id")
        // The id goes through the non-null adapter, since the model never holds a null id.
        stringAdapter.toJson(writer, value_.id)
        writer.endObject()
    }
}
