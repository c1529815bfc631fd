/*
 * Converts DtoUserConfigSettings to and from JSON with one shared Long adapter. It uses the same
 * selectName and bit-mask scheme as the user config adapter, with two bits instead of nine.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DtoUserConfigSettingsJsonAdapter(moshi: Moshi) : JsonAdapter<DtoUserConfigSettings>() {
    private val options: JsonReader.Options = JsonReader.Options.of("eventsBatchSize", "eventsBatchTimeInSeconds")

    /**
     * Long::class.javaObjectType asks for the boxed Long, so a JSON null can be read as null. Both
     * properties share this adapter.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
            emptySet(), "batchSize")

    @Volatile
    private var constructorRef: Constructor<DtoUserConfigSettings>? = null

    override fun fromJson(reader: JsonReader): DtoUserConfigSettings? {
        var batchSize: Long? = null
        var batchTime: Long? = null
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    batchSize = nullableLongAdapter.fromJson(reader)
                    mask = mask and (1.inv())
                }
                1 -> {
                    batchTime = nullableLongAdapter.fromJson(reader)
                    mask = mask and (1 shl 1).inv()
                }
            }
        }
        reader.endObject()

        // 0xfffffffc is -1 with bits 0 and 1 cleared. Both defaults are null, so a missing key
        // gives the same result either way. Still, with only "eventsBatchSize" present the mask is
        // 0xfffffffe and the reflective path is taken.
        return if (mask == 0xfffffffc.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            DtoUserConfigSettings(
                    batchSize,
                    batchTime
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val local = constructorRef ?: DtoUserConfigSettings::class.java.getDeclaredConstructor(
                    java.lang.Long::class.java,
                    java.lang.Long::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            // The lookup uses java.lang.Long because the nullable Long? properties compile to
            // boxed parameters. The mask and a null marker follow them.
            local.newInstance(
                    batchSize,
                    batchTime,
                    mask,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: DtoUserConfigSettings?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("eventsBatchSize")
        nullableLongAdapter.toJson(writer, value.batchSize)
        writer.name("eventsBatchTimeInSeconds")
        nullableLongAdapter.toJson(writer, value.batchTime)
        writer.endObject()
    }

    /**
     * Capacity 43 is 21 for "GeneratedJsonAdapter(", 21 for "DtoUserConfigSettings" and one for
     * the closing parenthesis.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("DtoUserConfigSettings").append(')')
    }
}
