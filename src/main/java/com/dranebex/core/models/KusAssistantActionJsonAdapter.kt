/*
 * Moshi adapter for KusAssistantAction, an object with a single input key. The nested value goes
 * to the KusAssistantActionInput adapter, which in turn hands pendingAssistant to its own
 * delegate, so an action decodes as input and then pendingAssistant.
 */
package com.dranebex.core.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class KusAssistantActionJsonAdapter(moshi: Moshi) : JsonAdapter<KusAssistantAction>() {
    private val options: JsonReader.Options = JsonReader.Options.of("input")

    private val nullableKusAssistantActionInputAdapter: JsonAdapter<KusAssistantActionInput?> = moshi.adapter<KusAssistantActionInput?>(
        KusAssistantActionInput::class.java,
        emptySet(),
        "input"
    )

    /**
     * Capacity 40 is 21 for GeneratedJsonAdapter( plus 18 for KusAssistantAction plus 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("KusAssistantAction").append(')')
    }

    override fun fromJson(reader: JsonReader): KusAssistantAction? {
        var input: KusAssistantActionInput? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Any key other than input is skipped along with its value, so extra fields in the
            // payload do not make decoding fail.
            when (reader.selectName(options)) {
                0 -> input = nullableKusAssistantActionInputAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return KusAssistantAction(input)
    }

    override fun toJson(writer: JsonWriter, value_: KusAssistantAction?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("input")
        nullableKusAssistantActionInputAdapter.toJson(writer, value_.input)
        writer.endObject()
    }
}
