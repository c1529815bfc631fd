/*
 * Converts KusQuickReplyMessageTemplate to and from a JSON object with the keys body and actions,
 * passing each value to an adapter taken from the supplied Moshi instance. Reading gathers both
 * fields, skips unknown keys, and builds the template only after the object closes. Writing always
 * emits both keys in the same order.
 */
package com.dranebex.core.models.chat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class KusQuickReplyMessageTemplateJsonAdapter(
    moshi: Moshi
) : JsonAdapter<KusQuickReplyMessageTemplate>() {

    /**
     * The order here sets the indexes: selectName returns 0 for body and 1 for actions, matching
     * the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("body", "actions")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet<Annotation>(), "body")

    private val listOfKusMessageActionAdapter: JsonAdapter<List<KusMessageAction>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, KusMessageAction::class.java),
            emptySet<Annotation>(), "actions")

    override fun fromJson(reader: JsonReader): KusQuickReplyMessageTemplate {
        var body: String? = null
        var actions: List<KusMessageAction>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for either key throws at once instead of leaving the field
                // unset.
                0 -> body = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("body", "body", reader)
                1 -> actions = listOfKusMessageActionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("actions", "actions", reader)
                -1 -> {
                    // Unknown keys are consumed together with their values so the reader stays
                    // positioned on the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key absent from the object leaves its local null, which throws a missing-property
        // error here.
        return KusQuickReplyMessageTemplate(body ?: throw Util.missingProperty("body", "body", reader),
            actions ?: throw Util.missingProperty("actions", "actions", reader))
    }

    override fun toJson(writer: JsonWriter, value_: KusQuickReplyMessageTemplate?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("body")
        stringAdapter.toJson(writer, value_.body)
        writer.name("actions")
        listOfKusMessageActionAdapter.toJson(writer, value_.actions)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(50) {
            append("GeneratedJsonAdapter(").append("KusQuickReplyMessageTemplate").append(')')
        }
    }
}
