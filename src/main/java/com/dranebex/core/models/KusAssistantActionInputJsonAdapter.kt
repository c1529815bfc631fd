/*
 * Moshi adapter for KusAssistantActionInput, a JSON object with a single pendingAssistant key.
 * That key's value is read and written by the adapter Moshi supplies for KusPendingAssistant.
 */
package com.dranebex.core.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class KusAssistantActionInputJsonAdapter(moshi: Moshi) : JsonAdapter<KusAssistantActionInput>() {
    private val options: JsonReader.Options = JsonReader.Options.of("pendingAssistant")

    private val nullableKusPendingAssistantAdapter: JsonAdapter<KusPendingAssistant?> = moshi.adapter<KusPendingAssistant?>(
        KusPendingAssistant::class.java,
        emptySet(),
        "pendingAssistant"
    )

    /**
     * Capacity 45 is 21 characters for GeneratedJsonAdapter( plus 23 for KusAssistantActionInput
     * plus 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("KusAssistantActionInput").append(')')
    }

    override fun fromJson(reader: JsonReader): KusAssistantActionInput? {
        var pendingAssistant: KusPendingAssistant? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Only index 0 exists, so other keys are skipped. An object without pendingAssistant
            // yields an input whose pendingAssistant is null.
            when (reader.selectName(options)) {
                0 -> pendingAssistant = nullableKusPendingAssistantAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return KusAssistantActionInput(pendingAssistant)
    }

    override fun toJson(writer: JsonWriter, value_: KusAssistantActionInput?) {
        // A null top-level value is rejected instead of being written as JSON null, so callers
        // that need null output must use a nullSafe() wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("pendingAssistant")
        nullableKusPendingAssistantAdapter.toJson(writer, value_.pendingAssistant)
        writer.endObject()
    }
}
