package com.dranebex.core.models.chat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Reads and writes KusSocial; type is parsed by whatever adapter the Moshi instance supplies for
 * KusSocialType.
 */
public class KusSocialJsonAdapter(moshi: Moshi) : JsonAdapter<KusSocial>() {
    private val options: JsonReader.Options = JsonReader.Options.of("username", "type")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "username")

    private val kusSocialTypeAdapter: JsonAdapter<KusSocialType> =
            moshi.adapter(KusSocialType::class.java, emptySet(), "type")

    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("KusSocial").append(')')
    }

    override fun fromJson(reader: JsonReader): KusSocial {
        var username: String? = null
        var type: KusSocialType? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit null is rejected here, while an absent key is rejected after the
                // object ends.
                0 -> username = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("username",
                        "username", reader)
                1 -> type = kusSocialTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
                        "type", reader)
            }
        }
        reader.endObject()
        // Checked only after endObject so key order does not matter; a missing key raises
        // missingProperty.
        return KusSocial(
            username = username ?: throw Util.missingProperty("username", "username", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: KusSocial?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("username")
        stringAdapter.toJson(writer, value_.username)
        writer.name("type")
        kusSocialTypeAdapter.toJson(writer, value_.type)
        writer.endObject()
    }
}
