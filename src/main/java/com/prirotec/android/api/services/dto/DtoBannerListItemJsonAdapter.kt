/*
 * Converts DtoBannerListItem to and from a JSON object with the keys key, action, alt and
 * imageUrls. The three string fields share one nullable string adapter, and imageUrls is delegated
 * to Moshi's adapter for DtoBannerImages. Reading accepts keys in any order, and writing emits all
 * four keys in a fixed order.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Util class for parsing DtoBannerListItem
 */
class DtoBannerListItemJsonAdapter(moshi: Moshi) : JsonAdapter<DtoBannerListItem>() {
    /**
     * selectName returns 0 for key through 3 for imageUrls, matching the when branches in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("key", "action", "alt", "imageUrls")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "key")

    private val nullableDtoBannerImagesAdapter: JsonAdapter<DtoBannerImages?> =
        moshi.adapter(DtoBannerImages::class.java, emptySet(), "imageUrls")

    override fun toString(): String = buildString(39) { append("GeneratedJsonAdapter(DtoBannerListItem)") }

    override fun fromJson(reader: JsonReader): DtoBannerListItem {
        var key: String? = null
        var action: String? = null
        var alt: String? = null
        var imageUrls: DtoBannerImages? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> key = nullableStringAdapter.fromJson(reader)
                1 -> action = nullableStringAdapter.fromJson(reader)
                2 -> alt = nullableStringAdapter.fromJson(reader)
                // A repeated key overwrites the earlier value, and missing keys leave the field
                // null.
                3 -> imageUrls = nullableDtoBannerImagesAdapter.fromJson(reader)
                -1 -> {
                    // Skipping both the name and the value keeps the reader aligned on the next
                    // key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The item is built only after endObject, so truncated input fails before any item is
        // returned.
        return DtoBannerListItem(key, action, alt, imageUrls)
    }

    override fun toJson(writer: JsonWriter, value: DtoBannerListItem?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("key")
        nullableStringAdapter.toJson(writer, value.key)
        writer.name("action")
        nullableStringAdapter.toJson(writer, value.action)
        writer.name("alt")
        nullableStringAdapter.toJson(writer, value.alt)
        writer.name("imageUrls")
        nullableDtoBannerImagesAdapter.toJson(writer, value.imageUrls)
        writer.endObject()
    }

}
