/*
 * Converts between JSON objects and KusConversationCreateNetworkPostBody for Moshi. fromJson
 * matches each name against options by index and reads its value through a delegate adapter for
 * that type. Meanwhile a bit mask records which properties that have defaults appeared. That mask
 * then picks either the plain constructor or a cached reflective default-argument constructor.
 * toJson writes all four names in a fixed order.
 */
package com.dranebex.core.models.chat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class KusConversationCreateNetworkPostBodyJsonAdapter(moshi: Moshi) : JsonAdapter<KusConversationCreateNetworkPostBody>() {
    /**
     * The order of names here sets the indexes that selectName returns, so reordering them means
     * renumbering the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "assistant", "brand", "custom")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "assistant")

    private val nullableMapOfStringAnyAdapter: JsonAdapter<Map<String, Any?>?> = moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java), emptySet(), "custom")

    @Volatile
    private var constructorRef: Constructor<KusConversationCreateNetworkPostBody>? = null

    override fun toString(): String = buildString(58) {
        append("GeneratedJsonAdapter(").append("KusConversationCreateNetworkPostBody").append(')')
    }

    override fun fromJson(reader: JsonReader): KusConversationCreateNetworkPostBody {
        var title: String? = null
        var assistant: String? = null
        var brand: String? = null
        var custom: Map<String, Any?>? = null
        // The mask starts with every bit set; bits 1, 2 and 3 are cleared when assistant, brand or
        // custom is read, and any bit still set later means that parameter takes its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A title present with a null value is rejected here; an absent title is rejected
                // after the loop.
                0 -> {
                    // title
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                }
                1 -> {
                    // assistant
                    assistant = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (2.inv())
                }
                2 -> {
                    // brand
                    brand = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (4.inv())
                }
                3 -> {
                    // custom
                    custom = nullableMapOfStringAnyAdapter.fromJson(reader)
                    mask0 = mask0 and (8.inv())
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -1 with bits 2, 4 and 8 cleared is -15, so this branch runs only when all three
        // defaulted properties appeared. Example: if only title and brand are present, the mask is
        // -1 and not 4 = -5, so the reflective path gives assistant and custom their null
        // defaults.
        if (mask0 == -15) {
            return KusConversationCreateNetworkPostBody(
                title = title ?: throw Util.missingProperty("title", "title", reader),
                assistant = assistant,
                brand = brand,
                custom = custom
            )
        } else {
            // Kotlin's synthetic constructor takes the real parameters, then the Int mask, then a
            // marker argument that is passed as null.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<KusConversationCreateNetworkPostBody> = this.constructorRef ?:
                KusConversationCreateNetworkPostBody::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, Map::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also{ this.constructorRef = it }
            return localConstructor.newInstance(
                title ?: throw Util.missingProperty("title", "title", reader),
                /* assistant = */ assistant,
                /* brand = */ brand,
                /* custom = */ custom,
                /* mask0 = */ mask0,
                /* DefaultConstructorMarker = */ null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: KusConversationCreateNetworkPostBody?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written even when it is null; whether nulls reach the output depends
        // on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("assistant")
        nullableStringAdapter.toJson(writer, value_.assistant)
        writer.name("brand")
        nullableStringAdapter.toJson(writer, value_.brand)
        writer.name("custom")
        nullableMapOfStringAnyAdapter.toJson(writer, value_.custom)
        writer.endObject()
    }
}
