/*
 * Converts DtoValidateAddress to and from a JSON object with five string keys, all decoded by one
 * shared nullable string adapter. Every field is nullable and none has a default, so fromJson
 * needs no presence tracking. An absent or null key simply leaves its local null, and the primary
 * constructor is called directly. Unknown keys are skipped, and toJson emits the five names in the
 * declared order.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class DtoValidateAddressJsonAdapter(moshi: Moshi) : JsonAdapter<DtoValidateAddress>() {
    /**
     * The index order here must match the when branches, from 0 for streetAddress through 4 for
     * postalCode.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("streetAddress",
        "extendedAddress", "locality", "region", "postalCode")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "streetAddress")

    override fun fromJson(reader: JsonReader): DtoValidateAddress? {
        var streetAddress: String? = null
        var extendedAddress: String? = null
        var locality: String? = null
        var region: String? = null
        var postalCode: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    streetAddress = nullableStringAdapter.fromJson(reader)
                }
                1 -> {
                    extendedAddress = nullableStringAdapter.fromJson(reader)
                }
                2 -> {
                    locality = nullableStringAdapter.fromJson(reader)
                }
                3 -> {
                    region = nullableStringAdapter.fromJson(reader)
                }
                4 -> {
                    postalCode = nullableStringAdapter.fromJson(reader)
                }
                -1 -> {
                    // selectName returns -1 for names not in options. Both the name and the value
                    // must be consumed to keep the reader positioned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DtoValidateAddress(
            streetAddress,
            extendedAddress,
            locality,
            region,
            postalCode
        )
    }

    /**
     * A null address throws. Callers that need null output wrap the adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, address: DtoValidateAddress?) {
        if (address == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("streetAddress")
        nullableStringAdapter.toJson(writer, address.streetAddress)
        writer.name("extendedAddress")
        nullableStringAdapter.toJson(writer, address.extendedAddress)
        writer.name("locality")
        nullableStringAdapter.toJson(writer, address.locality)
        writer.name("region")
        nullableStringAdapter.toJson(writer, address.region)
        writer.name("postalCode")
        nullableStringAdapter.toJson(writer, address.postalCode)
        writer.endObject()
    }

    /**
     * The capacity of 40 matches the 21 + 18 + 1 characters of the built string.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("DtoValidateAddress")
        append(')')
    }
}
