/*
 * Reads and writes AlgoliaSuggestion, whose three string properties query, highlighted and
 * matchLevel are all required. One string adapter serves all three keys. fromJson keeps the last
 * value read for each key, skips unknown keys and throws on an explicit JSON null. Once the object
 * ends, it throws a missing-property error for the first key that never appeared. The class
 * declares no defaults, so there is no mask and the plain constructor is always used.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * @Auto generated code from AlgoliaSuggestion
 */
class AlgoliaSuggestionJsonAdapter(moshi: Moshi) : JsonAdapter<AlgoliaSuggestion>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("query", "highlighted", "matchLevel")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "query")


    override fun fromJson(reader: JsonReader): AlgoliaSuggestion {
        var query: String? = null
        var highlighted: String? = null
        var matchLevel: String? = null

        reader.beginObject()
        loop@ while (reader.hasNext()) {
            // Indexes 0, 1 and 2 follow the order of names in options; -1 means a name not in that
            // list.
            when (reader.selectName(options)) {
                0 -> {
                    query = this.stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("query", "query", reader)
                }
                1 -> {
                    highlighted = this.stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("highlighted", "highlighted", reader)
                }
                2 -> {
                    matchLevel = this.stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("matchLevel", "matchLevel", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Checks run in the order query, highlighted, matchLevel, so {"query":"a"} fails on
        // highlighted, not on matchLevel.
        if (query == null) {
            throw Util.missingProperty("query", "query", reader)
        }
        if (highlighted == null) {
            throw Util.missingProperty("highlighted", "highlighted", reader)
        }
        if (matchLevel == null) {
            throw Util.missingProperty("matchLevel", "matchLevel", reader)
        }
        return AlgoliaSuggestion(query, highlighted, matchLevel)
    }

    override fun toJson(writer: JsonWriter, value_: AlgoliaSuggestion?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Keys are written in this fixed order, whatever order they had in the input.
        writer.beginObject()
        writer.name("query")
        this.stringAdapter.toJson(writer, value_.query)
        writer.name("highlighted")
        this.stringAdapter.toJson(writer, value_.highlighted)
        writer.name("matchLevel")
        this.stringAdapter.toJson(writer, value_.matchLevel)

        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(AlgoliaSuggestion)"
    }

}
