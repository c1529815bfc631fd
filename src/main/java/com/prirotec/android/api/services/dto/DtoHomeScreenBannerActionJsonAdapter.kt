/*
 * Reads and writes DtoHomeScreenBannerAction as a JSON object with the keys key, action and text,
 * all through one nullable string adapter. Keys missing from the input leave their field null, and
 * output always names all three keys in the same order.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DtoHomeScreenBannerActionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DtoHomeScreenBannerAction>() {
    private val options: JsonReader.Options = JsonReader.Options.of("key",
            "action",
            "text")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "key")

    override fun fromJson(reader: JsonReader): DtoHomeScreenBannerAction {
        var key: String? = null
        var action: String? = null
        var text: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key that appears twice keeps its last value, since each read overwrites the local.
            when (reader.selectName(options)) {
                0 -> key = nullableStringAdapter.fromJson(reader)
                1 -> action = nullableStringAdapter.fromJson(reader)
                2 -> text = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName leaves an unmatched name unconsumed, so skipName has to run
                    // before skipValue drops the value.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DtoHomeScreenBannerAction(
                key = key,
                action = action,
                text = text
        )
    }

    override fun toJson(writer: JsonWriter, value_: DtoHomeScreenBannerAction?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("key")
        nullableStringAdapter.toJson(writer, value_.key)
        writer.name("action")
        nullableStringAdapter.toJson(writer, value_.action)
        writer.name("text")
        nullableStringAdapter.toJson(writer, value_.text)
        writer.endObject()
    }

    /**
     * 47 is the exact text length: 21 for the prefix, 25 for the name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("DtoHomeScreenBannerAction").append(')')
    }
}
