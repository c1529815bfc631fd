/*
 * Moshi adapter that reads and writes TokenInfo as a JSON object with one key, exp. fromJson
 * tracks which properties were seen in a bit mask. If exp was read, it calls the normal
 * constructor; otherwise it reaches the default-arguments constructor by reflection so expireTime
 * takes its declared default. toJson always writes exp.
 */
package com.prirotec.android.api.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TokenInfoJsonAdapter(moshi: Moshi) : JsonAdapter<TokenInfo>() {
    /**
     * Caches the reflective constructor; concurrent first calls may each look it up, then store
     * the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<TokenInfo>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("exp")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.java,
        kotlin.collections.emptySet(),
        "expireTime"
    )

    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter").append('(').append("TokenInfo").append(')')
    }

    override fun fromJson(reader: JsonReader): TokenInfo {
        var expireTime: Long = 0L
        // All bits set means no property was seen yet; reading exp clears bit 0, giving -2.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for exp throws here rather than falling back to the
                    // default.
                    expireTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "expireTime",
                        "exp",
                        reader
                    )
                    mask0 = mask0 and (1.inv())
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (mask0 == -2) {
            return TokenInfo(
                expireTime = expireTime
            )
        }
        // absent properties get their defaults through the synthetic default-arguments constructor
        val localConstructor: Constructor<TokenInfo> = this.constructorRef
            ?: TokenInfo::class.java.getDeclaredConstructor(
                Long::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        return localConstructor.newInstance(expireTime, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: TokenInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("exp")
        longAdapter.toJson(writer, value.expireTime)
        writer.endObject()
    }
}
