/*
 * Maps KusPhone to and from a JSON object with one required string key, phone. Reading skips other
 * keys and throws if phone is missing or null, with a separate error for each case. Writing emits
 * just that key.
 */
package com.dranebex.core.models.chat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("DEPRECATION")
class KusPhoneJsonAdapter(moshi: Moshi) : JsonAdapter<KusPhone>() {

    private val options: JsonReader.Options = JsonReader.Options.of("phone")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "phone")

    override fun fromJson(reader: JsonReader): KusPhone {
        var phone: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A repeated phone key overwrites the earlier value, so the last one wins.
                    phone = stringAdapter.fromJson(reader)
                    if (phone == null) {
                        throw Util.unexpectedNull("phone", "phone", reader)
                    }
                }
            }
        }
        reader.endObject()
        // phone can be null here only when the key never appeared, because a JSON null has already
        // thrown above.
        return KusPhone(phone ?: throw Util.missingProperty("phone", "phone", reader))
    }

    override fun toJson(writer: JsonWriter, value_: KusPhone?) {
        // Null objects are refused. Callers who want null output wrap this adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("phone")
        stringAdapter.toJson(writer, value_.phone)
        writer.endObject()
    }

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("KusPhone").append(')')
    }
}
