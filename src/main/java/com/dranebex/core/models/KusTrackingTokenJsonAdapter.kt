/*
 * Converts KusTrackingToken to and from JSON with Moshi. fromJson keeps the six string properties
 * in one array indexed by their option position, holds rawJson and verified in their own
 * variables, and builds the token after the object closes. No property is required: a missing
 * string becomes null and a missing verified becomes false.
 */
package com.dranebex.core.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class KusTrackingTokenJsonAdapter(moshi: Moshi) : JsonAdapter<KusTrackingToken>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "rawJson",
        "customerId", "trackingId", "token", "verified", "email", "externalId")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "id")

    private val nullableAnyAdapter: JsonAdapter<Any?> =
        moshi.adapter(Any::class.java, emptySet(), "rawJson")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "verified")

    /**
     * Capacity 38 is 21 for the prefix, 16 for KusTrackingToken and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("KusTrackingToken").append(')') }

    override fun fromJson(reader: JsonReader): KusTrackingToken {
        // Slots 1 and 5 stay unused because rawJson and verified have their own variables. The
        // other slots follow the option order, so "email" lands in slot 6.
        val strings = arrayOfNulls<String>(8)
        var rawJson: Any? = null
        var verified: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Any index not handled by a named branch is treated as a string property. Reordering
            // options without updating the slot reads below would put values under the wrong
            // property.
            when (val index = reader.selectName(options)) {
                1 -> rawJson = nullableAnyAdapter.fromJson(reader)
                // A JSON null leaves the default, false.
                5 -> verified = nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                else -> strings[index] = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return KusTrackingToken(
            id = strings[0],
            rawJson = rawJson,
            customerId = strings[2],
            trackingId = strings[3],
            token = strings[4],
            verified = verified ?: false,
            email = strings[6],
            externalId = strings[7]
        )
    }

    /**
     * verified is never null on the model, so it is always written as true or false.
     */
    override fun toJson(writer: JsonWriter, value_: KusTrackingToken?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("rawJson")
        nullableAnyAdapter.toJson(writer, value_.rawJson)
        writer.name("customerId")
        nullableStringAdapter.toJson(writer, value_.customerId)
        writer.name("trackingId")
        nullableStringAdapter.toJson(writer, value_.trackingId)
        writer.name("token")
        nullableStringAdapter.toJson(writer, value_.token)
        writer.name("verified")
        nullableBooleanAdapter.toJson(writer, value_.verified)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value_.email)
        writer.name("externalId")
        nullableStringAdapter.toJson(writer, value_.externalId)
        writer.endObject()
    }
}
