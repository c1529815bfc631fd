/*
 * Reads and writes DtoMobileImage as a JSON object with keys url, description and deviceClass.
 * Every property is nullable and none has a tracked default. fromJson collects values into locals,
 * skips unknown keys and calls the constructor directly, leaving any missing key as null. toJson
 * always emits all three keys, and the writer's serializeNulls setting decides how null values are
 * handled.
 */
package com.prirotec.android.api.services.dto

import com.prirotec.android.api.services.enums.MobileImageDeviceClass
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DtoMobileImageJsonAdapter(moshi: Moshi) : JsonAdapter<DtoMobileImage>() {
    /**
     * selectName returns 0, 1 or 2 in this order, matching the branches in fromJson, so reordering
     * these names changes which property each key fills.
     */
    private val options = JsonReader.Options.of("url", "description", "deviceClass")
    /**
     * Shared by url and description.
     */
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "url")
    private val nullableMobileImageDeviceClassAdapter =
        moshi.adapter<MobileImageDeviceClass?>(MobileImageDeviceClass::class.java, emptySet(), "deviceClass")

    override fun fromJson(reader: JsonReader): DtoMobileImage {
        var url: String? = null
        var description: String? = null
        var deviceClass: MobileImageDeviceClass? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value. An explicit null and an absent key both
            // leave the property null.
            when (reader.selectName(options)) {
                0 -> {
                    url = nullableStringAdapter.fromJson(reader)
                }
                1 -> {
                    description = nullableStringAdapter.fromJson(reader)
                }
                2 -> {
                    // Parsing of the deviceClass value is delegated to whatever adapter moshi
                    // resolved for the enum type.
                    deviceClass = nullableMobileImageDeviceClassAdapter.fromJson(reader)
                }
                -1 -> {
                    // Consumes the unknown name and its entire value, including any nested object
                    // or array.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DtoMobileImage(
            url = url,
            description = description,
            deviceClass = deviceClass
        )
    }

    override fun toJson(writer: JsonWriter, value_: DtoMobileImage?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        nullableStringAdapter.toJson(writer, value_.url)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("deviceClass")
        nullableMobileImageDeviceClassAdapter.toJson(writer, value_.deviceClass)
        writer.endObject()
    }

    /**
     * A capacity of 36 is 21 prefix characters, 14 for the class name and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("DtoMobileImage").append(')')
    }
}
