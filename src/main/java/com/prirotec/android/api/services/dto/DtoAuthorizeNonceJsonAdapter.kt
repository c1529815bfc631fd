/*
 * Converts DtoAuthorizeNonce to and from JSON. nonce is required, while username has a null
 * default, so fromJson records in bit 1 of mask0 whether the username key appeared. If it did,
 * fromJson calls the constructor directly. If not, it looks up the synthetic defaults constructor
 * once, caches it in constructorRef and invokes it so username takes its default. toJson writes
 * both keys in order.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DtoAuthorizeNonceJsonAdapter(moshi: Moshi) : JsonAdapter<DtoAuthorizeNonce>() {
    private val options: JsonReader.Options = JsonReader.Options.of("nonce", "username")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "nonce")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "username")

    @Volatile private var constructorRef: Constructor<DtoAuthorizeNonce>? = null

    override fun fromJson(reader: JsonReader): DtoAuthorizeNonce {
        // Bit 0 stands for nonce, which has no default and is never cleared; only bit 1 changes.
        var mask0 = -1
        var nonce: String? = null
        var username: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    nonce = this.stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("nonce", "nonce", reader)
                }
                1 -> {
                    // A JSON null is accepted and still clears bit 1, so an explicit null and an
                    // absent key both end as a null username, by different paths.
                    username = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }
            }
        }
        reader.endObject()
        // For example, {"nonce":"x","username":null} gives 0xFFFFFFFD and the direct call, while
        // {"nonce":"x"} leaves -1 and uses reflection.
        if (mask0 == 0xFFFFFFFD.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return DtoAuthorizeNonce(
                    nonce = nonce ?: throw Util.missingProperty("nonce", "nonce", reader),
                    username = username
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST") var constructorRef = this.constructorRef
                    // Find constructor using the non-null types as it'll be the closest match
            if (constructorRef == null) {
                constructorRef =
                        DtoAuthorizeNonce::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = constructorRef
            }
            // nonce is checked in both branches, so a missing nonce throws missingProperty before
            // any object is built.
            return constructorRef.newInstance(
                    nonce ?: throw Util.missingProperty("nonce", "nonce", reader), username,
                            mask0,
                    /* DefaultConstructorMarker */ null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: DtoAuthorizeNonce?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("nonce")
        this.stringAdapter.toJson(writer, value_.nonce)
        writer.name("username")
        this.nullableStringAdapter.toJson(writer, value_.username)
        writer.endObject()
    }

    /**
     * 39 is the exact output length: 21 + 17 + 1.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("DtoAuthorizeNonce").append(')') }
}
