/*
 * Reads and writes DtoNavAction as a JSON object with keys callToActionText, action and key. All
 * three are required non-null strings, handled by one shared String adapter. fromJson rejects a
 * JSON null as soon as it is read, but rejects a missing key only after the whole object has been
 * consumed. toJson writes the three keys in a fixed order.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DtoNavActionJsonAdapter(moshi: Moshi) : JsonAdapter<DtoNavAction>() {
    private val options = JsonReader.Options.of("callToActionText", "action", "key")
    /**
     * Serves all three properties, not only callToActionText.
     */
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "callToActionText")

    override fun fromJson(reader: JsonReader): DtoNavAction {
        var callToActionText: String? = null
        var action: String? = null
        var key: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null fails here. For example, {"callToActionText":null} throws
                    // the exception built by Util.unexpectedNull, which receives the property name
                    // and the JSON name; these are identical for every key in this class.
                    callToActionText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("callToActionText",
                        "callToActionText", reader)
                }
                1 -> {
                    action = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("action", "action", reader)
                }
                2 -> {
                    key = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("key", "key", reader)
                }
                -1 -> {
                    reader.skipName()
                    // Skipping unknown keys means extra server fields never cause a failure.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are checked left to right in argument order. If callToActionText is present
        // and both action and key are absent, the error names action.
        return DtoNavAction(
            callToActionText = callToActionText ?: throw Util.missingProperty("callToActionText",
                "callToActionText", reader),
            action = action ?: throw Util.missingProperty("action", "action", reader),
            key = key ?: throw Util.missingProperty("key", "key", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: DtoNavAction?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("callToActionText")
        stringAdapter.toJson(writer, value_.callToActionText)
        writer.name("action")
        stringAdapter.toJson(writer, value_.action)
        writer.name("key")
        stringAdapter.toJson(writer, value_.key)
        writer.endObject()
    }

    /**
     * 34 = 21 prefix characters + 12 for the class name + 1 for the parenthesis.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("DtoNavAction").append(')')
    }
}
