/*
 * Converts DtoApiError to and from a JSON object with two nullable string fields, "message" and
 * "exceptionMessage". fromJson reads fields by name into locals and records which ones it saw in a
 * bitmask. When both were seen it calls the plain constructor; otherwise it calls a reflective
 * constructor that fills in defaults for the missing fields, and it caches that constructor in
 * constructorRef. toJson always writes both names, writing null values as JSON null.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DtoApiErrorJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DtoApiError>() {
    @Volatile
    private var constructorRef: Constructor<DtoApiError>? = null

    /**
     * selectName returns the index here: 0 for "message", 1 for "exceptionMessage" and -1 for any
     * other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("message", "exceptionMessage")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "message")

    override fun fromJson(reader: JsonReader): DtoApiError {
        var message: String? = null
        var exceptionMessage: String? = null
        // A cleared bit marks a property that was present; set bits fall back to the constructor defaults
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    // Clears bit 0, so -1 (all bits set) becomes 0xfffffffe; a repeated key
                    // changes nothing further.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    exceptionMessage = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                -1 -> {
                    // Unknown fields are skipped, so extra server fields do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Equals 0xfffffffc only when both bits 0 and 1 are cleared, meaning both fields appeared.
        if (mask0 == 0xfffffffc.toInt()) {
            return DtoApiError(
                message = message,
                exceptionMessage = exceptionMessage,
            )
        }
        // Set bits in the mask tell this constructor which parameters to replace with their
        // defaults; the trailing marker argument is passed as null.
        val localConstructor: Constructor<DtoApiError> = this.constructorRef
            ?: DtoApiError::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
        return localConstructor.newInstance(message, exceptionMessage, mask0, null)
    }

    override fun toJson(
        writer: JsonWriter,
        value: DtoApiError?,
    ) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("message")
        nullableStringAdapter.toJson(writer, value.message)

        writer.name("exceptionMessage")
        nullableStringAdapter.toJson(writer, value.exceptionMessage)

        writer.endObject()
    }

    /**
     * The capacity of 33 is the exact length: 21 for "GeneratedJsonAdapter(", 11 for "DtoApiError"
     * and 1 for ')'.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("DtoApiError").append(')')
    }
}
