/*
 * Reads and writes DtoNotificationSetting as a JSON object with four nullable strings and three
 * nullable string lists. fromJson walks the object once and stores each known property in a local.
 * It also clears that property's bit in a mask. It then builds the result either with the plain
 * constructor or, if any property was absent, with a reflective constructor that takes the mask so
 * absent properties fall back to their declared defaults. That reflective constructor is cached in
 * a volatile field shared across calls. toJson always writes all seven names in a fixed order.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DtoNotificationSettingJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DtoNotificationSetting>() {
    /**
     * selectName returns a position in this list, so the order here must match the branches in
     * fromJson; reordering would put values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("communicationType",
        "frequency", "title", "description", "methods", "possibleMethods",
        "possibleFrequencies")

    /**
     * One nullable adapter serves all four string properties and another serves all three lists,
     * so JSON null is accepted for every field.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "communicationType")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java, String::class.java),
        emptySet(), "methods")

    @Volatile
    private var constructorRef: Constructor<DtoNotificationSetting>? = null

    override fun fromJson(reader: JsonReader): DtoNotificationSetting {
        var communicationType: String? = null
        var frequency: String? = null
        var title: String? = null
        var description: String? = null
        var methods: List<String>? = null
        var possibleMethods: List<String>? = null
        var possibleFrequencies: List<String>? = null
        // Starts with all 32 bits set; each property read clears its own bit, from bit 0 for
        // communicationType to bit 6 for possibleFrequencies, so a bit still set marks a property
        // that never appeared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown names return -1 and are skipped together with their values; a repeated name
            // overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    communicationType = nullableStringAdapter.fromJson(reader)
                    // The bit is cleared even when the value is JSON null, so an explicit null is
                    // kept rather than replaced by the default.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    frequency = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    methods = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    possibleMethods = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    possibleFrequencies = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
            }
        }
        reader.endObject()
        // When all seven properties were read, only bits 7 to 31 remain set, giving 0xffffff80,
        // and the plain constructor runs. For example, a body with only "title" leaves mask0 at
        // 0xfffffffb, so the else branch runs.
        return if (mask0 == 0xffffff80.toInt()) {
            DtoNotificationSetting(
                communicationType = communicationType,
                frequency = frequency,
                title = title,
                description = description,
                methods = methods,
                possibleMethods = possibleMethods,
                possibleFrequencies = possibleFrequencies
            )
        } else {
            // Kotlin's default-argument constructor takes the mask as an extra Int plus a marker
            // type; each bit still set makes it use that parameter's default, and the trailing
            // null fills the marker slot.
            val localConstructor: Constructor<DtoNotificationSetting> =
                this.constructorRef ?:
                    DtoNotificationSetting::class.java.getDeclaredConstructor(String::class.java,
                            String::class.java, String::class.java, String::class.java, MutableList::
                            class.java, MutableList::class.java, MutableList::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                            this.constructorRef = it }
            localConstructor.newInstance(
                communicationType,
                frequency,
                title,
                description,
                methods,
                possibleMethods,
                possibleFrequencies,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: DtoNotificationSetting?) {
        // Null input is rejected; nullSafe() wraps this adapter to handle null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Whether null values actually appear in the output depends on the writer's serializeNulls
        // setting.
        writer.beginObject()
        writer.name("communicationType")
        nullableStringAdapter.toJson(writer, value_.communicationType)
        writer.name("frequency")
        nullableStringAdapter.toJson(writer, value_.frequency)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("methods")
        nullableListOfStringAdapter.toJson(writer, value_.methods)
        writer.name("possibleMethods")
        nullableListOfStringAdapter.toJson(writer, value_.possibleMethods)
        writer.name("possibleFrequencies")
        nullableListOfStringAdapter.toJson(writer, value_.possibleFrequencies)
        writer.endObject()
    }

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("DtoNotificationSetting").append(')')
    }
}
