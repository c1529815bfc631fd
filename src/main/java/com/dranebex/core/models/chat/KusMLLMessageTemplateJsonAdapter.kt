/*
 * Converts KusMLLMessageTemplate to and from a JSON object with the keys body and actions. Reading
 * collects both fields, parsing actions with Moshi's adapter for KusMLLTree, and then builds the
 * template. Neither field has a default, so no mask or reflection is needed. Writing always emits
 * both keys in a fixed order.
 */
package com.dranebex.core.models.chat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class KusMLLMessageTemplateJsonAdapter(
    moshi: Moshi
) : JsonAdapter<KusMLLMessageTemplate>() {
    private val options: JsonReader.Options = JsonReader.Options.of("body", "actions")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "body")

    private val kusMLLTreeAdapter: JsonAdapter<KusMLLTree> = moshi.adapter(KusMLLTree::class.java,
        emptySet(), "actions")

    override fun toString(): String = buildString(43) {
            append("GeneratedJsonAdapter(").append("KusMLLMessageTemplate").append(')') }

    override fun fromJson(reader: JsonReader): KusMLLMessageTemplate {
        reader.beginObject()
        var body: String? = null
        var actions: KusMLLTree? = null
        // Unknown keys are skipped, and a repeated key overwrites the earlier value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null throws unexpectedNull here, while an absent key is caught
                    // after the loop as missingProperty, so the two cases give distinct errors.
                    body = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "body", "body", reader)
                }
                1 -> {
                    actions = kusMLLTreeAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("actions", "actions", reader)
                }
            }
        }
        reader.endObject()
        // For example, {"body":"hi"} reaches this point with actions still null and throws
        // missingProperty for actions.
        return KusMLLMessageTemplate(
            body = body ?: throw Util.missingProperty("body", "body",
            reader),
            actions = actions ?: throw Util.missingProperty("actions",
            "actions", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: KusMLLMessageTemplate?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
            "values.")
        }

        writer.beginObject()
        writer.name("body")
        stringAdapter.toJson(writer, value.body)
        writer.name("actions")
        kusMLLTreeAdapter.toJson(writer, value.actions)
        writer.endObject()
    }

}
