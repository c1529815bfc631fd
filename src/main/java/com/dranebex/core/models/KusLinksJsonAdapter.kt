/*
 * Moshi adapter for KusLinks. fromJson reads the optional keys self and related and ignores any
 * other key. toJson hands both fields to one shared nullable string adapter. Neither field is
 * required, so an empty object {} decodes to KusLinks(null, null).
 */
package com.dranebex.core.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException

class KusLinksJsonAdapter(
    moshi: Moshi
) : JsonAdapter<KusLinks>() {
    private val options: JsonReader.Options = JsonReader.Options.of("self", "related")

    /**
     * One nullable adapter serves both fields, since both are String?.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "self")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): KusLinks {

        var self: String? = null
        var related: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null and an absent key both leave the field null, with no error.
                0 -> self = nullableStringAdapter.fromJson(reader)
                1 -> related = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys and their values are dropped.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return KusLinks(
                self = self,
                related = related
                )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: KusLinks?) {
        // Null is rejected unless the adapter is wrapped with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Null fields reach the writer as null, so whether they show up as "key": null or are left
        // out depends on the writer's serializeNulls setting.
        writer.name("self")
        nullableStringAdapter.toJson(writer, value_.self)
        writer.name("related")
        nullableStringAdapter.toJson(writer, value_.related)
        writer.endObject()
    }

    /**
     * The capacity of 30 matches "GeneratedJsonAdapter(KusLinks)": 20 + 1 + 8 + 1.
     */
    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter").append('(').append("KusLinks").append(')')
    }
}
