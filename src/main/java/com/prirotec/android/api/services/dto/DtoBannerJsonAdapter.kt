/*
 * Converts DtoBanner to and from a JSON object with eight keys: seven strings and a nested
 * imageUrls object. The string fields share one nullable string adapter, and imageUrls is
 * delegated to the adapter Moshi supplies for DtoBannerImages, which handles the nesting. fromJson
 * fills locals as keys arrive and builds the banner at the end. toJson writes every key in a fixed
 * order.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DtoBannerJsonAdapter(moshi: Moshi) : JsonAdapter<DtoBanner>() {
    /**
     * Position in this list is the index selectName returns, from title at 0 to imageUrls at 7.
     * Reordering it requires matching changes to the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "title", "description", "action", "key", "actionText", "alt", "displaySize", "imageUrls"
    )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "title")

    private val nullableDtoBannerImagesAdapter: JsonAdapter<DtoBannerImages?> =
        moshi.adapter(DtoBannerImages::class.java, emptySet(), "imageUrls")

    override fun toString(): String = buildString(31) { append("GeneratedJsonAdapter(DtoBanner)") }

    override fun fromJson(reader: JsonReader): DtoBanner {
        var title: String? = null
        var description: String? = null
        var action: String? = null
        var key: String? = null
        var actionText: String? = null
        var alt: String? = null
        var displaySize: String? = null
        var imageUrls: DtoBannerImages? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> title = nullableStringAdapter.fromJson(reader)
                1 -> description = nullableStringAdapter.fromJson(reader)
                2 -> action = nullableStringAdapter.fromJson(reader)
                3 -> key = nullableStringAdapter.fromJson(reader)
                4 -> actionText = nullableStringAdapter.fromJson(reader)
                5 -> alt = nullableStringAdapter.fromJson(reader)
                6 -> displaySize = nullableStringAdapter.fromJson(reader)
                // The nested object is read by the DtoBannerImages adapter, which consumes it
                // entirely before the loop moves to the next key.
                7 -> imageUrls = nullableDtoBannerImagesAdapter.fromJson(reader)
                -1 -> {
                    // Unrecognized keys and their whole values, nested or not, are skipped so the
                    // reader stays on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent keys yield null fields, so an empty object {} gives a banner with all fields null
        // and bannerSize 120.
        return DtoBanner(title, description, action, key, actionText, alt, displaySize, imageUrls)
    }

    override fun toJson(writer: JsonWriter, value: DtoBanner?) {
        // Only a null banner is rejected here; null fields are passed on to the field adapters.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("action")
        nullableStringAdapter.toJson(writer, value.action)
        writer.name("key")
        nullableStringAdapter.toJson(writer, value.key)
        writer.name("actionText")
        nullableStringAdapter.toJson(writer, value.actionText)
        writer.name("alt")
        nullableStringAdapter.toJson(writer, value.alt)
        writer.name("displaySize")
        nullableStringAdapter.toJson(writer, value.displaySize)
        writer.name("imageUrls")
        nullableDtoBannerImagesAdapter.toJson(writer, value.imageUrls)
        writer.endObject()
    }

}
