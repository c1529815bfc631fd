/*
 * Converts DtoExploreNav to and from a JSON object with the fields nav and subsectionCode. It uses
 * a list adapter for the entries and a string adapter for the code, both taken from the supplied
 * Moshi. fromJson accepts the fields in any order, skips unknown ones, and builds the DTO after
 * the object closes. toJson writes nav and then subsectionCode. Neither field has a default, so an
 * absent or null value throws.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class DtoExploreNavJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DtoExploreNav>() {
    private val options: JsonReader.Options = JsonReader.Options.of("nav", 
            "subsectionCode")

    /**
     * Each element goes through the adapter Moshi supplies for DtoExploreNavItem, so the feedCode
     * mapping and the defaults apply to each entry.
     */
    private val listOfDtoExploreNavItemAdapter: JsonAdapter<List<DtoExploreNavItem>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, DtoExploreNavItem::class.java),
            emptySet(), "nav")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "subsectionCode")

    override fun toString(): String = "GeneratedJsonAdapter(DtoExploreNav)"

    override fun fromJson(reader: JsonReader): DtoExploreNav {
        var nav: List<DtoExploreNavItem>? = null
        var subsectionCode: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                 0 -> {
                     nav = listOfDtoExploreNavItemAdapter.fromJson(reader) ?: throw
                             Util.unexpectedNull("nav", "nav", reader)
                }
                 1 -> {
                     subsectionCode = stringAdapter.fromJson(reader) ?: throw
                             Util.unexpectedNull("subsectionCode", "subsectionCode", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and the value leaves the reader at the next field, so
                    // extra fields are ignored.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DtoExploreNav(
                nav = nav ?: throw Util.missingProperty("nav", "nav", reader),
                subsectionCode = subsectionCode ?: throw
                        Util.missingProperty("subsectionCode", "subsectionCode", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: DtoExploreNav?) {
        // Null is rejected here, and callers that need null output must wrap this adapter with
        // nullSafe.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("nav")
        listOfDtoExploreNavItemAdapter.toJson(writer, value.nav)
        writer.name("subsectionCode")
        stringAdapter.toJson(writer, value.subsectionCode)
        writer.endObject()
    }
}
