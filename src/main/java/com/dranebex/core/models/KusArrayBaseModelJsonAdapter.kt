/*
 * Moshi adapter that reads and writes KusArrayBaseModel as a JSON object with data and included
 * keys. Both keys share one delegate for nullable List<KusModel>, so each element is handled by
 * whatever adapter Moshi resolves for KusModel.
 */
package com.dranebex.core.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class KusArrayBaseModelJsonAdapter(moshi: Moshi) : JsonAdapter<KusArrayBaseModel>() {
    /**
     * selectName returns the index into this list, so 0 means data and 1 means included.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data", "included")

    private val nullableListOfKusModelAdapter: JsonAdapter<List<KusModel>?> = moshi.adapter<List<KusModel>?>(
        Types.newParameterizedType(List::class.java, KusModel::class.java),
        emptySet(),
        "data"
    )

    /**
     * Capacity 39 is the exact length: 21 for GeneratedJsonAdapter( plus 17 for KusArrayBaseModel
     * plus 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("KusArrayBaseModel").append(')')
    }

    override fun fromJson(reader: JsonReader): KusArrayBaseModel? {
        var data: List<KusModel>? = null
        var included: List<KusModel>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped along with their values. A missing key leaves
            // its field null, and a repeated key keeps the last value read.
            when (reader.selectName(options)) {
                0 -> data = nullableListOfKusModelAdapter.fromJson(reader)
                1 -> included = nullableListOfKusModelAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return KusArrayBaseModel(data, included)
    }

    override fun toJson(writer: JsonWriter, value_: KusArrayBaseModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        nullableListOfKusModelAdapter.toJson(writer, value_.data)
        writer.name("included")
        nullableListOfKusModelAdapter.toJson(writer, value_.included)
        writer.endObject()
    }
}
