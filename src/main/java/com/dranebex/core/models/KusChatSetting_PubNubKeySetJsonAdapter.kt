/*
 * Reads and writes KusChatSetting.PubNubKeySet as a JSON object with publishKey and subscribeKey,
 * both required non-null strings, and skips any other key.
 */
package com.dranebex.core.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class KusChatSetting_PubNubKeySetJsonAdapter(
    moshi: Moshi
) : JsonAdapter<KusChatSetting.PubNubKeySet>() {
    /**
     * Indices 0 and 1 here match the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "publishKey",
            "subscribeKey")
    /**
     * A non-null String adapter shared by both keys, so a JSON null for either is rejected.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "publishKey")

    /**
     * 49 is the exact length: 21 prefix characters, 27 for the nested type name and 1 parenthesis.
     */
    override fun toString(): String = buildString(49) {
            append("GeneratedJsonAdapter(").append("KusChatSetting.PubNubKeySet")
            append(')') }

    /**
     * An explicit null throws unexpectedNull during the loop, and an absent key throws
     * missingProperty after endObject. Example: {"publishKey":"a"} reads the first key, then fails
     * because subscribeKey is missing.
     */
    override fun fromJson(reader: JsonReader): KusChatSetting.PubNubKeySet {
        var publishKey: String? = null
        var subscribeKey: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> publishKey = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("publishKey", "publishKey", reader)
                1 -> subscribeKey = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("subscribeKey", "subscribeKey", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return KusChatSetting.PubNubKeySet(
                publishKey = publishKey ?: throw Util.missingProperty("publishKey", "publishKey",
                        reader),
                subscribeKey = subscribeKey ?: throw Util.missingProperty("subscribeKey",
                        "subscribeKey", reader)
                )
    }

    /**
     * A null key set throws instead of writing JSON null; otherwise both keys are always written.
     */
    override fun toJson(writer: JsonWriter, value_: KusChatSetting.PubNubKeySet?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("publishKey")
        stringAdapter.toJson(writer, value_.publishKey)
        writer.name("subscribeKey")
        stringAdapter.toJson(writer, value_.subscribeKey)
        writer.endObject()
    }
}
