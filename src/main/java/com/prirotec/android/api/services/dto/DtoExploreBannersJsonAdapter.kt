/*
 * Converts DtoExploreBanners to and from a JSON object with the fields banners and subsectionCode,
 * passing each value to an adapter obtained from the supplied Moshi. fromJson accepts the fields
 * in any order, keeps the last value seen for each name, and builds the DTO only after endObject.
 * toJson writes both fields in a fixed order. Both properties are required and non-null, so an
 * absent field or an explicit null throws instead of producing a partial object.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class DtoExploreBannersJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DtoExploreBanners>() {
    /**
     * The index of each name here selects a branch in fromJson: 0 is banners and 1 is
     * subsectionCode.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("banners",
            "subsectionCode")

    private val listOfDtoBannerListItemAdapter: JsonAdapter<List<DtoBannerListItem>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            DtoBannerListItem::class.java), emptySet(), "banners")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "subsectionCode")

    override fun toString(): String = "GeneratedJsonAdapter(DtoExploreBanners)"

    override fun fromJson(reader: JsonReader): DtoExploreBanners {
        var banners: List<DtoBannerListItem>? = null
        var subsectionCode: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                 0 -> {
                     // A JSON null throws here at once and names the field, before the later
                     // missing-property check runs.
                     banners = listOfDtoBannerListItemAdapter.fromJson(reader) ?: throw
                             Util.unexpectedNull("banners", "banners", reader)
                }
                 1 -> {
                     subsectionCode = stringAdapter.fromJson(reader) ?: throw
                             Util.unexpectedNull("subsectionCode", "subsectionCode", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A local that is still null here means its field never appeared, so missingProperty
        // throws.
        return DtoExploreBanners(
                banners = banners ?: throw Util.missingProperty("banners", "banners", reader),
                subsectionCode = subsectionCode ?: throw
                        Util.missingProperty("subsectionCode", "subsectionCode", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: DtoExploreBanners?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("banners")
        listOfDtoBannerListItemAdapter.toJson(writer, value.banners)
        writer.name("subsectionCode")
        stringAdapter.toJson(writer, value.subsectionCode)
        writer.endObject()
    }
}
