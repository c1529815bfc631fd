/*
 * Converts DtoOptionImages to and from a JSON object with one property, options, that maps keys to
 * arrays of option images. Reading throws if options is null or absent, and other names are
 * skipped.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused", "UPPER_BOUND_VIOLATED")
class DtoOptionImagesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DtoOptionImages>() {
    private val options: JsonReader.Options = JsonReader.Options.of("options")

    /**
     * JSON object keys are strings, so the map adapter parses each key as a Long. For example
     * {"options":{"7":[{"sourceImageIndex":0,"sortOrder":1}]}} yields key 7L with one
     * DtoOptionImage.
     */
    private val mapOfLongListOfDtoOptionImageAdapter: JsonAdapter<Map<Long, List<DtoOptionImage>>>
            = moshi.adapter(Types.newParameterizedType(MutableMap::class.java, Long::class.javaObjectType,
        Types.newParameterizedType(MutableList::class.java, DtoOptionImage::class.java)),
        emptySet(), "options")

    override fun fromJson(reader: JsonReader): DtoOptionImages {
        // The underscore keeps this local apart from the options field that holds the property
        // names.
        var options_: Map<Long, List<DtoOptionImage>>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // JSON null for the map throws at once; an empty object {} is accepted as an
                    // empty map.
                    options_ = mapOfLongListOfDtoOptionImageAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("options_", "options", reader)
                }
            }
        }
        reader.endObject()
        // Throws when the options property never appeared, for example for the body {}.
        return DtoOptionImages(
            options = options_ ?: throw Util.missingProperty("options_", "options", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: DtoOptionImages?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("options")
        mapOfLongListOfDtoOptionImageAdapter.toJson(writer, value_.options)
        writer.endObject()
    }

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("DtoOptionImages").append(')')
    }
}
