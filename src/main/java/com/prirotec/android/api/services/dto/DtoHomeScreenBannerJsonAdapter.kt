/*
 * Reads and writes DtoHomeScreenBanner as a JSON object with eleven keys, handing each value to a
 * Moshi adapter chosen by its type. One string adapter serves the seven string fields, list
 * adapters handle actions, assets and sublines, and one adapter handles alignment. fromJson fills
 * one local per key and passes all eleven to the constructor, so a missing key leaves its field
 * null instead of taking a default. The JSON key textColor maps to the property textColorString in
 * both directions.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class DtoHomeScreenBannerJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DtoHomeScreenBanner>() {
    /**
     * selectName returns the key's position in this list, so textColor is index 10. Adding a key
     * means appending it here and adding a when branch with the new index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("bannerId",
            "callToActions",
            "assets",
            "alignment",
            "name",
            "disclaimer",
            "overline",
            "headline",
            "sublines",
            "template",
            "textColor")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "bannerId")

    /**
     * Types.newParameterizedType builds the List<DtoHomeScreenBannerAction> type, so Moshi
     * supplies a list adapter that reads each element with the adapter it finds for
     * DtoHomeScreenBannerAction.
     */
    private val nullableListOfDtoHomeScreenBannerActionAdapter:
            JsonAdapter<List<DtoHomeScreenBannerAction>?> = moshi.adapter(
            Types.newParameterizedType(List::class.java, DtoHomeScreenBannerAction::class.java),
            emptySet(), "callToActions")

    /**
     * The same pattern applies to assets: each element goes through whatever adapter Moshi
     * resolves for DtoHomeScreenAsset.
     */
    private val nullableListOfDtoHomeScreenAssetAdapter: JsonAdapter<List<DtoHomeScreenAsset>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, DtoHomeScreenAsset::class.java),
                    emptySet(), "assets")

    private val nullableDtoHomeScreenAlignmentAdapter: JsonAdapter<DtoHomeScreenAlignment?> =
            moshi.adapter(DtoHomeScreenAlignment::class.java, emptySet(), "alignment")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
                    "sublines")

    /**
     * Each local starts null, so a key absent from the JSON ends as a null field, and a repeated
     * key keeps its last value.
     */
    override fun fromJson(reader: JsonReader): DtoHomeScreenBanner {
        var bannerId: String? = null
        var callToActions: List<DtoHomeScreenBannerAction>? = null
        var assets: List<DtoHomeScreenAsset>? = null
        var alignment: DtoHomeScreenAlignment? = null
        var name: String? = null
        var disclaimer: String? = null
        var overline: String? = null
        var headline: String? = null
        var sublines: List<String>? = null
        var template: String? = null
        var textColorString: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> bannerId = nullableStringAdapter.fromJson(reader)
                1 -> callToActions = nullableListOfDtoHomeScreenBannerActionAdapter.fromJson(reader)
                2 -> assets = nullableListOfDtoHomeScreenAssetAdapter.fromJson(reader)
                3 -> alignment = nullableDtoHomeScreenAlignmentAdapter.fromJson(reader)
                4 -> name = nullableStringAdapter.fromJson(reader)
                5 -> disclaimer = nullableStringAdapter.fromJson(reader)
                6 -> overline = nullableStringAdapter.fromJson(reader)
                7 -> headline = nullableStringAdapter.fromJson(reader)
                8 -> sublines = nullableListOfStringAdapter.fromJson(reader)
                9 -> template = nullableStringAdapter.fromJson(reader)
                10 -> textColorString = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName does not consume an unmatched name, so skipName must come before
                    // skipValue, or the reader would be out of step.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Named arguments keep each value on the right property even if the data class reorders
        // its parameters.
        return DtoHomeScreenBanner(
                bannerId = bannerId,
                callToActions = callToActions,
                assets = assets,
                alignment = alignment,
                name = name,
                disclaimer = disclaimer,
                overline = overline,
                headline = headline,
                sublines = sublines,
                template = template,
                textColorString = textColorString
        )
    }

    /**
     * Keys are written in the same order as options, null fields included; whether a null field
     * appears in the output depends on the writer's serializeNulls setting. A null banner throws
     * instead of writing null.
     */
    override fun toJson(writer: JsonWriter, value_: DtoHomeScreenBanner?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("bannerId")
        nullableStringAdapter.toJson(writer, value_.bannerId)
        writer.name("callToActions")
        nullableListOfDtoHomeScreenBannerActionAdapter.toJson(writer, value_.callToActions)
        writer.name("assets")
        nullableListOfDtoHomeScreenAssetAdapter.toJson(writer, value_.assets)
        writer.name("alignment")
        nullableDtoHomeScreenAlignmentAdapter.toJson(writer, value_.alignment)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("disclaimer")
        nullableStringAdapter.toJson(writer, value_.disclaimer)
        writer.name("overline")
        nullableStringAdapter.toJson(writer, value_.overline)
        writer.name("headline")
        nullableStringAdapter.toJson(writer, value_.headline)
        writer.name("sublines")
        nullableListOfStringAdapter.toJson(writer, value_.sublines)
        writer.name("template")
        nullableStringAdapter.toJson(writer, value_.template)
        // Writing the key as textColor lets fromJson read this output back into textColorString.
        writer.name("textColor")
        nullableStringAdapter.toJson(writer, value_.textColorString)
        writer.endObject()
    }

    /**
     * 41 is the exact text length: 21 for the prefix, 19 for the name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("DtoHomeScreenBanner").append(')')
    }
}
