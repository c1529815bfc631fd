/*
 * Converts DtoSubscriptionType to and from JSON with Moshi under the keys "code" and
 * "communicationMethods". Reading throws when code is missing or null, and leaves
 * communicationMethods null when absent. Unknown keys are skipped. Writing always emits both keys.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class DtoSubscriptionTypeJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DtoSubscriptionType>() {
    private val options: JsonReader.Options = JsonReader.Options.of("code", "communicationMethods")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "code")

    /**
     * Each list element goes through whatever adapter the Moshi instance resolves for
     * DtoCommunicationMethod.
     */
    private val nullableListOfDtoCommunicationMethodAdapter: JsonAdapter<List<DtoCommunicationMethod>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, DtoCommunicationMethod::class.java),
            emptySet(), "communicationMethods")

    override fun toString(): String = buildString(41) {
            append("GeneratedJsonAdapter(").append("DtoSubscriptionType").append(')') }

    override fun fromJson(reader: JsonReader): DtoSubscriptionType {
        reader.beginObject()
        var code: String? = null
        var communicationMethods: List<DtoCommunicationMethod>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    code = stringAdapter.fromJson(reader)
                    // Checked at once because code is non-null in the data class; a JSON null here
                    // fails with the key name and reader path.
                    if (code == null) {
                        throw Util.unexpectedNull("code", "code", reader)
                    }
                }
                1 -> communicationMethods = nullableListOfDtoCommunicationMethodAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reaching here with code still null means the key never appeared, which is reported as a
        // missing property rather than an unexpected null.
        return DtoSubscriptionType(
            code = code ?: throw Util.missingProperty("code", "code", reader),
            communicationMethods = communicationMethods
        )
    }

    override fun toJson(writer: JsonWriter, value: DtoSubscriptionType?) {
        // Null input is refused; callers needing null output must wrap this adapter with nullSafe.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        stringAdapter.toJson(writer, value.code)
        writer.name("communicationMethods")
        nullableListOfDtoCommunicationMethodAdapter.toJson(writer, value.communicationMethods)
        writer.endObject()
    }
}
