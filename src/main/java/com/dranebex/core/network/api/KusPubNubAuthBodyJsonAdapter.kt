/*
 * Converts KusPubNubAuthBody to and from a JSON object with two boolean keys. While reading, a bit
 * mask records which keys were present. It starts with every bit set, and each key read clears its
 * own bit. The direct constructor is used only when both keys were present; otherwise the Kotlin
 * defaults constructor supplies false for the absent ones. That constructor is looked up by
 * reflection and cached in constructorRef. Writing always emits both keys.
 */
package com.dranebex.core.network.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class KusPubNubAuthBodyJsonAdapter(moshi: Moshi) : JsonAdapter<KusPubNubAuthBody>() {
    private val options: JsonReader.Options = JsonReader.Options.of("authOrgKeysets",
            "authVerified")

    private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.java, emptySet(), "authOrgKeysets")

    override fun toString(): String = buildString(39) {
            append("GeneratedJsonAdapter(").append("KusPubNubAuthBody").append(')')
        }

    @Volatile
    private var constructorRef: Constructor<KusPubNubAuthBody>? = null

    override fun fromJson(reader: JsonReader): KusPubNubAuthBody {
        var authOrgKeysets = false
        // Bit 0 stands for authOrgKeysets and bit 1 for authVerified; a set bit means that key has
        // not been seen yet.
        var mask0 = -1
        var authVerified = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    authOrgKeysets = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("authOrgKeysets", "authOrgKeysets", reader)
                    // Clears bit 0, for example -1 (0xffffffff) becomes 0xfffffffe; a JSON null
                    // for this key throws instead of reaching this line.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    authVerified = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("authVerified", "authVerified", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both keys seen leaves 0xfffffffc, with bits 0 and 1 cleared. A body with only
        // authOrgKeysets leaves 0xfffffffe and skips this branch, and its set bit 1 makes the
        // defaults constructor fill authVerified with false.
        if (mask0 == 0xfffffffc.toInt()) {
            return KusPubNubAuthBody(authOrgKeysets, authVerified)
        }
        // Some fields were absent: use the synthetic defaults constructor with the presence mask
        val localConstructor: Constructor<KusPubNubAuthBody> = this.constructorRef ?:
                    KusPubNubAuthBody::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Arguments follow the looked-up signature: the two values, then the mask, then null for
        // the marker parameter; the local value passed for an absent field is replaced by its
        // default.
        return localConstructor.newInstance(authOrgKeysets,
                authVerified, mask0, null)
        }

        override fun toJson(writer: JsonWriter, value_: KusPubNubAuthBody?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("authOrgKeysets")
        booleanAdapter.toJson(writer, value_.authOrgKeysets)
        writer.name("authVerified")
        booleanAdapter.toJson(writer, value_.authVerified)
        writer.endObject()
    }
}
