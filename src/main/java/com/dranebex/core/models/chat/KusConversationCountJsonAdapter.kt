/*
 * Converts KusConversationCount to and from JSON with Moshi. The four optional counts are kept in
 * an array indexed by option position, so "all", "done", "open" and "snoozed" land in slots 0 to
 * 3.
 */
package com.dranebex.core.models.chat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class KusConversationCountJsonAdapter(moshi: Moshi) : JsonAdapter<KusConversationCount>() {
    private val options: JsonReader.Options = JsonReader.Options.of("all", "done", "open", "snoozed")

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "all")

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("KusConversationCount").append(')') }

    override fun fromJson(reader: JsonReader): KusConversationCount {
        val counts = arrayOfNulls<Int>(4)
        reader.beginObject()
        while (reader.hasNext()) {
            // Every known name is a count, so any index other than -1 goes straight into counts. A
            // null or absent count stays null.
            when (val index = reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                else -> counts[index] = nullableIntAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return KusConversationCount(all = counts[0], done = counts[1], open = counts[2], snoozed = counts[3])
    }

    override fun toJson(writer: JsonWriter, value_: KusConversationCount?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Names are taken from options by position, so this list must keep the all, done, open,
        // snoozed order. Swapping two entries would write each value under the other's name.
        listOf(value_.all, value_.done, value_.open, value_.snoozed).forEachIndexed { index, count ->
            writer.name(options.strings()[index])
            nullableIntAdapter.toJson(writer, count)
        }
        writer.endObject()
    }
}
