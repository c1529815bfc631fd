/*
 * Moshi adapter that maps KusCsatScale to and from a JSON object whose four keys are all required
 * and non-null. fromJson fills nullable locals as keys arrive and rejects an explicit null at
 * once. After the object closes, it turns any local that is still null into a missing-property
 * error before building the scale. toJson writes the four fields in a fixed order.
 */
package com.dranebex.core.models.chat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

@Suppress("unused")
class KusCsatScaleJsonAdapter(moshi: Moshi) : JsonAdapter<KusCsatScale>() {

    /**
     * Positions match the when branches in fromJson, 0 to 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("labelHigh", "labelLow", "type", "options")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "labelHigh")

    private val kusSatisfactionScaleTypeAdapter: JsonAdapter<KusSatisfactionScaleType> = moshi.adapter(KusSatisfactionScaleType::class.java, emptySet(), "type")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "options")

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("KusCsatScale").append(')')
    }

    override fun fromJson(reader: JsonReader): KusCsatScale? {
        reader.beginObject()
        var labelHigh: String? = null
        var labelLow: String? = null
        var type: KusSatisfactionScaleType? = null
        // The trailing underscore keeps this local apart from the options field that holds the key
        // names, while error messages still report the JSON name options.
        var options_: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    labelHigh = stringAdapter.fromJson(reader)
                    // A key present with a JSON null fails here, naming the property and the
                    // reader path; an absent key fails later, in the constructor call.
                    if (labelHigh == null) {
                        throw unexpectedNull("labelHigh", "labelHigh", reader)
                    }
                }
                1 -> {
                    labelLow = stringAdapter.fromJson(reader)
                    if (labelLow == null) {
                        throw unexpectedNull("labelLow", "labelLow", reader)
                    }
                }
                2 -> {
                    type = kusSatisfactionScaleTypeAdapter.fromJson(reader)
                    if (type == null) {
                        throw unexpectedNull("type", "type", reader)
                    }
                }
                3 -> {
                    options_ = intAdapter.fromJson(reader)
                    if (options_ == null) {
                        throw unexpectedNull("options_", "options", reader)
                    }
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each elvis throw covers a required key that never appeared; arguments are evaluated in
        // order, so an object with only labelHigh and labelLow fails on type first.
        return KusCsatScale(
            labelHigh = labelHigh ?: throw missingProperty("labelHigh", "labelHigh", reader),
            labelLow = labelLow ?: throw missingProperty("labelLow", "labelLow", reader),
            type = type ?: throw missingProperty("type", "type", reader),
            options = options_ ?: throw missingProperty("options_", "options", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: KusCsatScale?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("labelHigh")
        stringAdapter.toJson(writer, value.labelHigh)
        writer.name("labelLow")
        stringAdapter.toJson(writer, value.labelLow)
        writer.name("type")
        kusSatisfactionScaleTypeAdapter.toJson(writer, value.type)
        writer.name("options")
        intAdapter.toJson(writer, value.options)
        writer.endObject()
    }
}
