/*
 * Moshi adapter that maps KusIdentityPostBody to and from a JSON object with one key,
 * externalToken. fromJson walks the object's keys, matches each against the options table by
 * index, and builds the body only after endObject. toJson writes that same key back. The token
 * must be a non-null string in both directions.
 */
package com.dranebex.core.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException

class KusIdentityPostBodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<KusIdentityPostBody>() {
    /**
     * The index of each name here is what selectName returns, so it must match the when branches
     * below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("externalToken")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "externalToken")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): KusIdentityPostBody {

        var externalToken: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails here with unexpectedNull instead of being stored.
                0 -> externalToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("externalToken", "externalToken", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Extra keys are skipped together with their values, so unknown fields never
                    // break parsing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing key only fails here, once the whole object has been read.
        return KusIdentityPostBody(
                externalToken = externalToken ?: throw Util.missingProperty("externalToken", "externalToken", reader)
                )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: KusIdentityPostBody?) {
        if (value_ == null) {
            // Only a value wrapped with nullSafe() may be null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("externalToken")
        stringAdapter.toJson(writer, value_.externalToken)
        writer.endObject()
    }

    /**
     * The capacity of 41 is exactly the length of "GeneratedJsonAdapter(KusIdentityPostBody)": 20
     * + 1 + 19 + 1.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter").append('(').append("KusIdentityPostBody").append(')')
    }
}
