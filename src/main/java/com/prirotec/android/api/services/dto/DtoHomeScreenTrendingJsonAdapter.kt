/*
 * Reads and writes a DtoHomeScreenTrending as a JSON object with a single required items array,
 * handing each element to the Moshi adapter for DtoExploreTrendingItem, which is looked up once in
 * the constructor. fromJson walks the object's names and keeps the last items value it sees. It
 * builds the object only after the closing brace. toJson writes the same single name back.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class DtoHomeScreenTrendingJsonAdapter(moshi: Moshi) : JsonAdapter<DtoHomeScreenTrending>() {
    private val options: JsonReader.Options = JsonReader.Options.of("items")
    private val listOfDtoExploreTrendingItemAdapter: JsonAdapter<List<DtoExploreTrendingItem>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                DtoExploreTrendingItem::class.java
            ), emptySet(), "items"
        )

    override fun fromJson(reader: JsonReader): DtoHomeScreenTrending {
        var items: List<DtoExploreTrendingItem>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName matches the name against options by index, so 0 means items. -1 means an
            // unknown name, which selectName leaves unconsumed, so both the name and then its
            // value must be skipped to keep the reader aligned on the next name.
            when (reader.selectName(options)) {
                0 -> items = listOfDtoExploreTrendingItemAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("items", "items", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DtoHomeScreenTrending(items = items
            ?: throw Util.missingProperty("items", "items", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: DtoHomeScreenTrending?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("items")
        listOfDtoExploreTrendingItemAdapter.toJson(writer, value_.items)
        writer.endObject()
    }

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("DtoHomeScreenTrending").append(')')
    }
}
