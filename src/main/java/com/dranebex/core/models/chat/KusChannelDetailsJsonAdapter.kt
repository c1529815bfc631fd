/*
 * Converts KusChannelDetails to and from a JSON object with the keys channelGroup and channels.
 * fromJson walks the object once. It matches each key against the options table and hands the
 * value to the string adapter or to a list adapter, which uses Moshi's KusChannel adapter for each
 * element. Unknown keys are skipped. Both fields are required and non-null, so a JSON null throws
 * at once and an absent key throws after the object closes.
 */
package com.dranebex.core.models.chat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class KusChannelDetailsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<KusChannelDetails>() {
    /**
     * The index order here fixes the when branches: 0 is channelGroup and 1 is channels.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("channelGroup", "channels")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "channelGroup")

    private val listOfKusChannelAdapter: JsonAdapter<List<KusChannel>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, KusChannel::class.java),
            emptySet(), "channels")

    override fun fromJson(reader: JsonReader): KusChannelDetails {
        var channelGroup: String? = null
        var channels: List<KusChannel>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    channelGroup = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "channelGroup", "channelGroup", reader)
                }
                1 -> {
                    channels = listOfKusChannelAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "channels", "channels", reader)
                }
                -1 -> {
                    // For an unknown key, both the name and the value are skipped so the reader
                    // stays aligned; an extra "id" field, for example, is simply ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If a key repeats, the last value read wins; only keys never seen reach missingProperty.
        return KusChannelDetails(
            channelGroup = channelGroup ?: throw Util.missingProperty("channelGroup",
                "channelGroup", reader),
            channels = channels ?: throw Util.missingProperty("channels", "channels", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: KusChannelDetails?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("channelGroup")
        stringAdapter.toJson(writer, value.channelGroup)
        writer.name("channels")
        listOfKusChannelAdapter.toJson(writer, value.channels)
        writer.endObject()
    }

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("KusChannelDetails").append(')')
    }
}
