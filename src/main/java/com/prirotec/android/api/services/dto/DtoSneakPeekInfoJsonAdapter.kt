/*
 * Converts DtoSneakPeekInfo to and from JSON with Moshi. updatedAt is the only field with a
 * default, so fromJson tracks it in bit 0 of a mask. When the key is present, the primary
 * constructor is called directly; when it is absent, a cached reflective default-argument
 * constructor fills in currentInstant. toJson writes only the three stored values, because
 * launchDate and revealDate are computed on the data class and never appear in JSON.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.time.Instant

/**
 * [JsonAdapter] for [DtoSneakPeekInfo].
 */
class DtoSneakPeekInfoJsonAdapter(moshi: Moshi) : JsonAdapter<DtoSneakPeekInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "updatedAt",
        "secondsUntilLaunch",
        "secondsUntilReveal",
    )

    private val instantAdapter: JsonAdapter<Instant> = moshi.adapter<Instant>(Instant::class.java, emptySet(), "updatedAt")

    /**
     * Boxed Long adapter, so either second count may be JSON null.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter<Long?>(Long::class.javaObjectType, emptySet(),
        "secondsUntilLaunch")

    @Volatile
    private var constructorRef: Constructor<DtoSneakPeekInfo>? = null

    override fun fromJson(reader: JsonReader): DtoSneakPeekInfo {
        // Stays null when the key is absent; that null is then passed with bit 0 set, so the
        // constructor replaces it with the default.
        var updatedAt: Instant? = null
        var secondsUntilLaunch: Long? = null
        var secondsUntilReveal: Long? = null
        // A set bit 0 means updatedAt falls back to its default value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    updatedAt = instantAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("updatedAt", "updatedAt", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> secondsUntilLaunch = nullableLongAdapter.fromJson(reader)
                2 -> secondsUntilReveal = nullableLongAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -2 is -1 with only bit 0 cleared, meaning updatedAt was read. When it was not read,
        // updatedAt becomes whatever currentInstant gives at construction. A secondsUntilLaunch of
        // 60 then yields a launchDate 60 seconds after that moment rather than after a time sent
        // in the JSON.
        if (mask0 == -2) {
            return DtoSneakPeekInfo(
                updatedAt as Instant,
                secondsUntilLaunch,
                secondsUntilReveal
            )
        } else {
            @Suppress("NAME_SHADOWING")
            var constructorRef = constructorRef
            if (constructorRef == null) {
                // Parameter types must match the synthetic constructor exactly: the nullable Longs
                // appear as boxed Long, followed by the primitive int mask and the marker.
                constructorRef = DtoSneakPeekInfo::class.java.getDeclaredConstructor(
                    Instant::class.java,
                    Long::class.javaObjectType,
                    Long::class.javaObjectType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            }
            return constructorRef!!.newInstance(
                updatedAt,
                secondsUntilLaunch,
                secondsUntilReveal,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: DtoSneakPeekInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("updatedAt")
        instantAdapter.toJson(writer, value.updatedAt)
        writer.name("secondsUntilLaunch")
        nullableLongAdapter.toJson(writer, value.secondsUntilLaunch)
        writer.name("secondsUntilReveal")
        nullableLongAdapter.toJson(writer, value.secondsUntilReveal)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(38) {
            append("GeneratedJsonAdapter(").append("DtoSneakPeekInfo").append(')')
        }
    }
}
