/*
 * Reads and writes KusMessagePage as an object whose only key, data, holds an untyped list. Any
 * other key is skipped. An absent or JSON-null data yields a page whose data is null, so reading
 * never fails on that field.
 */
package com.dranebex.core.models.chat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

@Suppress("DEPRECATION")
class KusMessagePageJsonAdapter(moshi: Moshi) : JsonAdapter<KusMessagePage>() {

    private val options: JsonReader.Options = JsonReader.Options.of("data")

    /**
     * The elements are typed as Any, so Moshi yields its generic forms: maps for objects, lists,
     * strings, doubles for numbers, and booleans.
     */
    private val nullableListOfAnyAdapter: JsonAdapter<List<Any>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Any::class.java), emptySet(),
        "data")

    override fun fromJson(reader: JsonReader): KusMessagePage {
        var data: List<Any>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A later duplicate data key replaces the earlier list.
                0 -> data = nullableListOfAnyAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return KusMessagePage(data)
    }

    override fun toJson(writer: JsonWriter, value_: KusMessagePage?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        nullableListOfAnyAdapter.toJson(writer, value_.data)
        writer.endObject()
    }

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("KusMessagePage").append(')')
    }
}
