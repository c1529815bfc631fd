/*
 * Converts DtoSubOrderOption to and from JSON with Moshi, using one nullable string adapter for
 * the keys "name" and "value". Reading records in a bitmask which keys appeared. It then calls the
 * constructor directly when both keys appeared and Kotlin's defaults constructor otherwise,
 * caching that constructor after its first lookup. Writing always emits both keys, nulls included.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DtoSubOrderOptionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DtoSubOrderOption>() {
    /**
     * selectName returns 0 for name, 1 for value and -1 for any other key, which is skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "value")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "name")

    /**
     * Filled on the first reflective lookup; volatile so a reference stored by one thread is
     * visible to others.
     */
    @Volatile
    private var constructorRef: Constructor<DtoSubOrderOption>? = null

    override fun toString(): String = buildString(39) {
            append("GeneratedJsonAdapter(").append("DtoSubOrderOption").append(')') }

    override fun fromJson(reader: JsonReader): DtoSubOrderOption {
        reader.beginObject()
        var name: String? = null
        var value: String? = null
        // Every bit starts set; reading name clears bit 0 and reading value clears bit 1, even
        // when the JSON value is null.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    value = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both bits cleared gives 0xfffffffc. For {"name":"a"} only bit 0 clears, leaving
        // 0xfffffffe, so the defaults constructor runs and applies value's null default because
        // bit 1 is still set.
        return if (mask0 == 0xfffffffc.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            DtoSubOrderOption(
                name,
                value
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<DtoSubOrderOption> = this.constructorRef ?:
                DtoSubOrderOption::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localConstructor.newInstance(
                name,
                value,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: DtoSubOrderOption?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("value")
        nullableStringAdapter.toJson(writer, value.value)
        writer.endObject()
    }
}
