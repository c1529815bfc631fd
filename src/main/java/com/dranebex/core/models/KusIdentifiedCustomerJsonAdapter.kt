/*
 * Reads and writes KusIdentifiedCustomer field by field, matching names against one options table
 * whose index picks each value's slot. Strings go into an eleven-slot array indexed like the
 * table, and rawJson and verified go into locals. The three dates go into a three-slot array, read
 * through the KusDate adapter. Unknown names are skipped, and the constructor call maps the slots
 * back to properties.
 */
package com.dranebex.core.models

import com.dranebex.core.adapters.moshi.KusDate
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * The three dates are required and read through the KusDate adapter.
 */
class KusIdentifiedCustomerJsonAdapter(moshi: Moshi) : JsonAdapter<KusIdentifiedCustomer>() {
    /**
     * fromJson's index arithmetic and the string slots depend on this order, so inserting a name
     * shifts every later case.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "rawJson", "customerId",
        "trackingId", "email", "externalId", "verified", "verifiedAt", "createdAt", "updatedAt",
        "token")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "id")

    private val nullableAnyAdapter: JsonAdapter<Any?> =
        moshi.adapter(Any::class.java, emptySet(), "rawJson")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "verified")

    /**
     * The KusDate qualifier routes these Longs through KusDateJsonAdapter, so they are ISO 8601
     * strings in JSON.
     */
    private val longAtKusDateAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, setOf(KusDate()), "verifiedAt")

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("KusIdentifiedCustomer").append(')') }

    override fun fromJson(reader: JsonReader): KusIdentifiedCustomer {
        // Slots 0, 2, 3, 4, 5 and 10 hold the string properties, in options order.
        val strings = arrayOfNulls<String>(11)
        var rawJson: Any? = null
        // verified defaults to false when absent; only an explicit JSON null fails.
        var verified = false
        val dates = arrayOfNulls<Long>(3)
        reader.beginObject()
        while (reader.hasNext()) {
            when (val index = reader.selectName(options)) {
                1 -> rawJson = nullableAnyAdapter.fromJson(reader)
                6 -> verified = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("verified", "verified", reader)
                // For example, "createdAt" selects index 8 and lands in dates[1]. A JSON null
                // there throws unexpectedNull named after that field.
                7, 8, 9 -> dates[index - 7] = longAtKusDateAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(options.strings()[index], options.strings()[index], reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName returns -1 without consuming the unknown name, so both the name
                    // and its value must be skipped.
                    reader.skipValue()
                }
                else -> strings[index] = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // A date that never appeared is still null here and raises missingProperty. All three
        // dates are therefore required keys, while every string may be missing.
        return KusIdentifiedCustomer(
            id = strings[0],
            rawJson = rawJson,
            customerId = strings[2],
            trackingId = strings[3],
            email = strings[4],
            externalId = strings[5],
            verified = verified,
            verifiedAt = dates[0] ?: throw Util.missingProperty("verifiedAt", "verifiedAt", reader),
            createdAt = dates[1] ?: throw Util.missingProperty("createdAt", "createdAt", reader),
            updatedAt = dates[2] ?: throw Util.missingProperty("updatedAt", "updatedAt", reader),
            token = strings[10]
        )
    }

    /**
     * Properties are written in the same order as the options table, with the dates going through
     * the KusDate adapter as ISO 8601 strings.
     */
    override fun toJson(writer: JsonWriter, value_: KusIdentifiedCustomer?) {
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
        writer.name("email")
        nullableStringAdapter.toJson(writer, value_.email)
        writer.name("externalId")
        nullableStringAdapter.toJson(writer, value_.externalId)
        writer.name("verified")
        booleanAdapter.toJson(writer, value_.verified)
        writer.name("verifiedAt")
        longAtKusDateAdapter.toJson(writer, value_.verifiedAt)
        writer.name("createdAt")
        longAtKusDateAdapter.toJson(writer, value_.createdAt)
        writer.name("updatedAt")
        longAtKusDateAdapter.toJson(writer, value_.updatedAt)
        writer.name("token")
        nullableStringAdapter.toJson(writer, value_.token)
        writer.endObject()
    }
}
