/*
 * Converts KusInitialAgentMessage to and from JSON, requiring body to be present and non-null
 * while direction may be omitted. fromJson collects fields into locals in a key loop and checks
 * for a missing body only after the object is closed; toJson always writes both keys.
 */
package com.dranebex.core.models.chat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class KusInitialAgentMessageJsonAdapter(moshi: Moshi) : JsonAdapter<KusInitialAgentMessage>() {
    private val options: JsonReader.Options = JsonReader.Options.of("body", "direction")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "body")

    private val kusChatMessageDirectionAdapter: JsonAdapter<KusChatMessageDirection> =
        moshi.adapter(KusChatMessageDirection::class.java, emptySet(), "direction")

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("KusInitialAgentMessage").append(')') }

    override fun fromJson(reader: JsonReader): KusInitialAgentMessage {
        var body: String? = null
        // Starts at AGENT so that input without a direction key decodes with AGENT.
        var direction = KusChatMessageDirection.AGENT
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null body fails here with the key named, a separate error from a
                // missing body, which is caught below.
                0 -> body = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("body", "body", reader)
                // Omitting direction keeps AGENT, but a JSON null for it throws instead of falling
                // back.
                1 -> direction = kusChatMessageDirectionAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("direction", "direction", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For an empty object {} the loop never runs, body stays null and the missing-property
        // error is thrown here.
        return KusInitialAgentMessage(
            body = body ?: throw Util.missingProperty("body", "body", reader),
            direction = direction
        )
    }

    override fun toJson(writer: JsonWriter, value_: KusInitialAgentMessage?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("body")
        stringAdapter.toJson(writer, value_.body)
        writer.name("direction")
        kusChatMessageDirectionAdapter.toJson(writer, value_.direction)
        writer.endObject()
    }
}
