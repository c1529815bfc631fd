/*
 * Reads and writes DtoAddressValidation JSON with Moshi. Both properties have no defaults, so
 * there is no mask and no reflected constructor: the class constructor is always called directly.
 * A JSON null for either key fails at once with unexpectedNull. A key that never appears fails
 * after the object ends with missingProperty. Unknown keys are skipped.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DtoAddressValidationJsonAdapter(moshi: Moshi) : JsonAdapter<DtoAddressValidation>() {
    /**
     * Index 0 and 1 here match the branch numbers in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("isValid", "validatedAddress")

    /**
     * These lookups request non-null adapters, so a JSON null reaches the explicit unexpectedNull
     * checks below instead of being stored.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "isValid")

    private val dtoValidateAddressAdapter: JsonAdapter<DtoValidateAddress> =
        moshi.adapter(DtoValidateAddress::class.java, emptySet(), "validatedAddress")

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("DtoAddressValidation").append(')')
    }

    override fun fromJson(reader: JsonReader): DtoAddressValidation {
        var booleanOptional: Boolean? = null
        var dtoValidateAddress: DtoValidateAddress? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName();reader.skipValue()
                }

                // A null isValid stops parsing at that key, before any later keys are read.
                0 -> booleanOptional = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("isValid", "isValid", reader)

                1 -> dtoValidateAddress = dtoValidateAddressAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "validatedAddress",
                        "validatedAddress",
                        reader
                    )
            }
        }
        reader.endObject()
        // A key that never appeared is detected only here, after endObject. The error then reports
        // a missing property rather than a null value.
        return DtoAddressValidation(
            isValid = booleanOptional ?: throw Util.missingProperty(
                "isValid",
                "isValid",
                reader
            ),
            validatedAddress = dtoValidateAddress ?: throw Util.missingProperty(
                "validatedAddress",
                "validatedAddress",
                reader
            )
        )
    }

    /**
     * Both keys are always written, isValid first; a null DtoAddressValidation is rejected and
     * needs nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: DtoAddressValidation?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject();
        writer.name("isValid");
        booleanAdapter.toJson(writer, value.isValid)
        writer.name("validatedAddress");
        dtoValidateAddressAdapter.toJson(writer, value.validatedAddress)
        writer.endObject()
    }
}
