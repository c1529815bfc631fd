/*
 * Moshi adapter for KusListRelationship. It passes the links object to the KusLinks adapter and
 * the data array to a list adapter that Moshi resolves from the element type. links is optional.
 * data must be present and non-null, although an empty array is accepted. For example, {"data":
 * []} decodes while {"links": null} fails.
 */
package com.dranebex.core.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.io.IOException

class KusListRelationshipJsonAdapter(
    moshi: Moshi
) : JsonAdapter<KusListRelationship>() {
    private val options: JsonReader.Options = JsonReader.Options.of("links", "data")

    private val nullableKusLinksAdapter: JsonAdapter<KusLinks?> =
            moshi.adapter<KusLinks?>(KusLinks::class.java, emptySet(), "links")

    /**
     * newParameterizedType builds the List<KusRelationshipData> type, so Moshi can find the
     * adapter for each element.
     */
    private val listOfKusRelationshipDataAdapter: JsonAdapter<List<KusRelationshipData>> =
            moshi.adapter<List<KusRelationshipData>>(Types.newParameterizedType(List::class.java,
                    KusRelationshipData::class.java), emptySet(), "data")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): KusListRelationship {

        var links: KusLinks? = null
        var data_: List<KusRelationshipData>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> links = nullableKusLinksAdapter.fromJson(reader)
                // "data": null fails right away, reporting the property as data_ and the JSON name
                // as data.
                1 -> data_ = listOfKusRelationshipDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Keys other than links and data are skipped.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return KusListRelationship(
                links = links,
                data = data_ ?: throw Util.missingProperty("data_", "data", reader)
                )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: KusListRelationship?) {
        if (value_ == null) {
            // Callers that need to write null must wrap the adapter with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("links")
        // A null links value is passed on as null, and the writer's serializeNulls setting decides
        // whether the key is kept.
        nullableKusLinksAdapter.toJson(writer, value_.links)
        writer.name("data")
        listOfKusRelationshipDataAdapter.toJson(writer, value_.data)
        writer.endObject()
    }

    /**
     * The capacity of 41 equals the length of "GeneratedJsonAdapter(KusListRelationship)": 20 + 1
     * + 19 + 1.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter").append('(').append("KusListRelationship").append(')')
    }
}
