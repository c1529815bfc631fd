/*
 * Maps DtoFacebookLoginRequest to and from a JSON object whose only key is access_token, while the
 * error messages name the property accessToken. fromJson never returns null despite its nullable
 * return type: it either returns an object or throws.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DtoFacebookLoginRequestJsonAdapter(moshi: Moshi) : JsonAdapter<DtoFacebookLoginRequest>() {
    private val options = JsonReader.Options.of("access_token")
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "accessToken")

    override fun fromJson(reader: JsonReader): DtoFacebookLoginRequest? {
        reader.beginObject()

        var accessToken: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null here throws at once. If the key repeats, each occurrence overwrites
                // the last, so the final value wins.
                0 -> accessToken = stringAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("accessToken", "access_token", reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reaching the elvis means the key never appeared, because a null that was present has
        // already thrown above.
        return accessToken?.let {
            DtoFacebookLoginRequest(accessToken = it)
        } ?: throw Util.missingProperty("accessToken", "access_token", reader)
    }

    /**
     * Wrapping the adapter with nullSafe() makes a null input write JSON null instead of throwing.
     */
    override fun toJson(writer: JsonWriter, value: DtoFacebookLoginRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("access_token")
        stringAdapter.toJson(writer, value.accessToken)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(DtoFacebookLoginRequest)"
    }
}
