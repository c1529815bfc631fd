/*
 * Moshi adapter for KusCriterion that discards every incoming field and always writes an empty
 * object.
 */
package com.dranebex.core.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Every KusCriterion property is transient, so nothing is read or written but an empty object.
 */
@Suppress("UNUSED_PARAMETER")
class KusCriterionJsonAdapter(moshi: Moshi) : JsonAdapter<KusCriterion>() {
    /**
     * 34 is exactly the length of the resulting string.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("KusCriterion").append(')') }

    override fun fromJson(reader: JsonReader): KusCriterion {
        // The value must be a JSON object; beginObject throws on anything else, including null.
        reader.beginObject()
        while (reader.hasNext()) {
            reader.skipName()
            reader.skipValue()
        }
        reader.endObject()
        // The result is always a default KusCriterion, whatever the input held.
        return KusCriterion()
    }

    override fun toJson(writer: JsonWriter, value_: KusCriterion?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.endObject()
    }
}
