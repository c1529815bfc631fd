/*
 * Reads and writes DtoAccountItem JSON through Moshi using three child adapters, one per value
 * type, each shared by the fields of that type. Every constructor parameter is nullable and has no
 * default, so fromJson needs no presence mask. Any key that is missing leaves its field null, and
 * the object is built directly. toJson writes all five names in declaration order.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import java.time.Instant

class DtoAccountItemJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DtoAccountItem>() {

    /**
     * Reused for both createdDate and expirationDate; the "createdDate" argument only labels the
     * lookup. Moshi's built-in adapters do not cover Instant, so the Moshi instance needs one
     * registered or this lookup fails.
     */
    private val nullableInstantAdapter = moshi.adapter<Instant?>(
        Instant::class.java,
        emptySet(),
        "createdDate",
    )

    private val nullableStringAdapter = moshi.adapter<String?>(
        String::class.java,
        emptySet(),
        "description",
    )

    /**
     * The boxed Double type lets a JSON null reach the field as null instead of failing; shared by
     * startingBalance and balance.
     */
    private val nullableDoubleAdapter = moshi.adapter<Double?>(
        Double::class.javaObjectType,
        emptySet(),
        "startingBalance",
    )

    /**
     * Declared nullable by the JsonAdapter contract, yet every path here either returns a new
     * object or throws.
     */
    override fun fromJson(reader: JsonReader): DtoAccountItem? {
        reader.beginObject()
        var createdDate: Instant? = null
        var expirationDate: Instant? = null
        var description: String? = null
        var startingBalance: Double? = null
        var balance: Double? = null
        while (reader.hasNext()) {
            // Indices follow the OPTIONS order; a repeated key overwrites the earlier value.
            when (reader.selectName(OPTIONS)) {
                0 -> createdDate = nullableInstantAdapter.fromJson(reader)
                1 -> expirationDate = nullableInstantAdapter.fromJson(reader)
                2 -> description = nullableStringAdapter.fromJson(reader)
                3 -> startingBalance = nullableDoubleAdapter.fromJson(reader)
                4 -> balance = nullableDoubleAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value must be skipped as well as the name, or the next loop step would
                    // land on it.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent keys stay null; for example, {"balance": 5.0} yields an item with only balance
        // set.
        return DtoAccountItem(
            createdDate = createdDate,
            expirationDate = expirationDate,
            description = description,
            startingBalance = startingBalance,
            balance = balance,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: DtoAccountItem?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("createdDate")
        nullableInstantAdapter.toJson(writer, value.createdDate)
        writer.name("expirationDate")
        nullableInstantAdapter.toJson(writer, value.expirationDate)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("startingBalance")
        nullableDoubleAdapter.toJson(writer, value.startingBalance)
        writer.name("balance")
        nullableDoubleAdapter.toJson(writer, value.balance)
        writer.endObject()
    }

    /**
     * Capacity 36 equals the length of the string produced.
     */
    override fun toString(): String {
        return buildString(36) {
            append("GeneratedJsonAdapter(").append("DtoAccountItem").append(')')
        }
    }

    private companion object {
        /**
         * Name order sets the indices 0 to 4 matched in fromJson.
         */
        private val OPTIONS: JsonReader.Options = JsonReader.Options.of(
            "createdDate",
            "expirationDate",
            "description",
            "startingBalance",
            "balance",
        )
    }
}
