/*
 * Turns KusCreatedBy to and from a JSON object with the keys type and data, each handled by one
 * shared nullable-string adapter. fromJson matches keys by index and notes in a bitmask whether
 * type appeared. It then builds the object directly, or through the reflective constructor that
 * applies defaults. toJson writes both keys in a fixed order.
 */
package com.dranebex.core.models.chat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class KusCreatedByJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<KusCreatedBy>() {
    /**
     * selectName returns the index in this list, so the when branches below must keep this same
     * order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "data")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "type")

    @Volatile
    private var constructorRef: Constructor<KusCreatedBy>? = null

    /**
     * 34 is the exact length of the resulting text.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("KusCreatedBy").append(')')
    }

    override fun fromJson(reader: JsonReader): KusCreatedBy {
        var type: String? = null
        var data: String? = null
        // All bits start set and only bit 0 (type) is ever cleared. After the loop the mask is
        // 0xfffffffe when type appeared, even as JSON null, or -1 when it was absent.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    data = nullableStringAdapter.fromJson(reader)
                }
                -1 -> {
                    // 未知の名前は値ごとスキップします
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (mask == 0xfffffffe.toInt()) {
            // デフォルト値を持つパラメータがすべて設定済みなので、コンストラクタを直接呼びます
            return KusCreatedBy(
                type,
                data,
            )
        }
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<KusCreatedBy> = this.constructorRef ?: KusCreatedBy::class.java.getDeclaredConstructor(String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
        }
        // リフレクションでコンストラクタを呼び、未設定パラメータのマスクとDefaultConstructorMarkerを渡します。
        val result = localConstructor.newInstance(
            type,
            data,
            mask,
            // DefaultConstructorMarker
            null,
        )
        return result
    }

    override fun toJson(writer: JsonWriter, value_: KusCreatedBy?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.name("data")
        nullableStringAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
