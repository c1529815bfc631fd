/*
 * Reads and writes KusAnswerBlockMessageTemplate as a JSON object with body, actions and
 * followupText keys. fromJson walks the object once, matching keys through a precomputed options
 * table and handing strings and the action list to adapters obtained from Moshi. It builds the
 * template only after the object closes, so absent keys can be reported. toJson writes the three
 * keys in a fixed order and rejects a null template.
 */
package com.dranebex.core.models.chat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class KusAnswerBlockMessageTemplateJsonAdapter(moshi: Moshi) :
    JsonAdapter<KusAnswerBlockMessageTemplate>() {
    /**
     * The index order here (body 0, actions 1, followupText 2) must match the when branches in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("body", "actions", "followupText")
    /**
     * This single string adapter serves both body and followupText.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "body"
    )
    private val listOfKusMessageActionAdapter: JsonAdapter<List<KusMessageAction>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, KusMessageAction::class.java),
            emptySet(), "actions")

    override fun fromJson(reader: JsonReader): KusAnswerBlockMessageTemplate {
        reader.beginObject()
        var body: String? = null
        var actions: List<KusMessageAction>? = null
        var followupText: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null throws here at once, unlike an absent key, which is only
                // caught after the loop.
                0 -> body = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "body", "body", reader)

                1 -> actions = listOfKusMessageActionAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("actions", "actions", reader)

                2 -> followupText = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("followupText", "followupText", reader)

                -1 -> {
                    // For an unknown key selectName returned -1, so both its name and its value
                    // are skipped and extra fields are tolerated.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any key never seen leaves its local variable null, which becomes a missing-property
        // error here.
        return KusAnswerBlockMessageTemplate(
            body = body ?: throw Util.missingProperty("body", "body", reader),
            actions = actions ?: throw Util.missingProperty("actions", "actions", reader),
            followupText = followupText ?: throw Util.missingProperty("followupText", "followupText", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: KusAnswerBlockMessageTemplate?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("body")
        stringAdapter.toJson(writer, value_.body)
        writer.name("actions")
        listOfKusMessageActionAdapter.toJson(writer, value_.actions)
        writer.name("followupText")
        stringAdapter.toJson(writer, value_.followupText)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(51) {
            append("GeneratedJsonAdapter(").append("KusAnswerBlockMessageTemplate")
            append(')')
        }
    }
}
