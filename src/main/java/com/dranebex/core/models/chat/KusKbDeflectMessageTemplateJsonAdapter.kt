/*
 * Reads and writes KusKbDeflectMessageTemplate as JSON with Moshi, covering body, actions and
 * followupText only. fromJson collects the three values and then calls the primary constructor, so
 * articles always starts as the constructor's empty-list default. toJson writes the same three
 * names and never writes articles or the template type.
 */
package com.dranebex.core.models.chat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class KusKbDeflectMessageTemplateJsonAdapter(
    moshi: Moshi
) : JsonAdapter<KusKbDeflectMessageTemplate>() {
    /**
     * "articles" is not listed, so an articles key in incoming JSON reaches the -1 branch and is
     * skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "body",
            "actions",
            "followupText")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "body")

    /**
     * Uses a parameterized List<KusMessageAction> type so each element goes through Moshi's
     * adapter for KusMessageAction.
     */
    private val listOfKusMessageActionAdapter: JsonAdapter<List<KusMessageAction>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, KusMessageAction::class.java),
        emptySet(),
        "actions")

    @Volatile
    private var constructorRef: Constructor<KusKbDeflectMessageTemplate>? = null

    /**
     * All three fields are required: an explicit JSON null fails during the read, and a missing
     * key fails after endObject. A repeated name keeps its last value.
     */
    override fun fromJson(reader: JsonReader): KusKbDeflectMessageTemplate {
        var body: String? = null
        var actions: List<KusMessageAction>? = null
        var followupText: String? = null

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> body = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("body", "body", reader)

                1 -> actions = listOfKusMessageActionAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("actions", "actions", reader)

                2 -> followupText = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("followupText", "followupText", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // articles is left out, so the object gets the default listOf(). Callers fill the var in
        // afterwards.
        return KusKbDeflectMessageTemplate(
            body = body ?: throw Util.missingProperty("body", "body", reader),
            actions = actions ?: throw Util.missingProperty("actions", "actions", reader),
            followupText = followupText ?: throw Util.missingProperty("followupText", "followupText", reader)
        )
    }

    /**
     * Writes only the three serialized fields, so articles set on the object is lost in a write
     * and read round trip.
     */
    override fun toJson(writer: JsonWriter, value: KusKbDeflectMessageTemplate?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()

        writer.name("body")
        stringAdapter.toJson(writer, value.body)

        writer.name("actions")
        listOfKusMessageActionAdapter.toJson(writer, value.actions)

        writer.name("followupText")
        stringAdapter.toJson(writer, value.followupText)

        writer.endObject()
    }

    override fun toString(): String {
        return ("GeneratedJsonAdapter(KusKbDeflectMessageTemplate)")
    }
}
