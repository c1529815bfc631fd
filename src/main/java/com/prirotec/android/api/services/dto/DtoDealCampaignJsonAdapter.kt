/*
 * Moshi adapter for DtoDealCampaign. fromJson matches up to ten known keys by index, reads each
 * through one shared nullable String adapter and skips unknown keys. Only layout and text have
 * declared defaults, so only their presence is tracked in a mask. When both are present the
 * primary constructor is used; otherwise the synthetic defaults constructor is looked up by
 * reflection and cached. toJson writes all ten keys in the same order.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DtoDealCampaignJsonAdapter(moshi: Moshi) : JsonAdapter<DtoDealCampaign>() {
    /**
     * The index order here must match the when branches 0 to 9 in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "description",
            "iconImageUrl", "url", "bannerImageUrl", "layout", "text", "backgroundColor",
            "textColor", "monochromeIconUrl")
    /**
     * One adapter serves every field because all of them are String?, and a JSON null simply
     * yields null without an error.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "name")

    @Volatile
    private var constructorRef: Constructor<DtoDealCampaign>? = null

    override fun fromJson(reader: JsonReader): DtoDealCampaign {
        // Only bit 5 (0x20, layout) and bit 6 (0x40, text) are ever cleared; the other bits stay
        // set, and the constructor ignores them because those parameters have no defaults.
        var result = -1
        reader.beginObject()
        var name: String? = null
        var description: String? = null
        var iconImageUrl: String? = null
        var url: String? = null
        var bannerImageUrl: String? = null
        var layout: String? = null
        var text: String? = null
        var backgroundColor: String? = null
        var textColor: String? = null
        var monochromeIconUrl: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Keys absent from the JSON leave these locals at null, which is passed straight
                // to the constructor.
                0 -> name = nullableStringAdapter.fromJson(reader)
                1 -> description = nullableStringAdapter.fromJson(reader)
                2 -> iconImageUrl = nullableStringAdapter.fromJson(reader)
                3 -> url = nullableStringAdapter.fromJson(reader)
                4 -> bannerImageUrl = nullableStringAdapter.fromJson(reader)
                // An explicit null still clears the bit, so the value read takes precedence over
                // the default.
                5 -> layout = nullableStringAdapter.fromJson(reader)
                    .also { result = result and 0x20.inv() }
                6 -> text = nullableStringAdapter.fromJson(reader)
                    .also { result = result and 0x40.inv() }
                7 -> backgroundColor = nullableStringAdapter.fromJson(reader)
                8 -> textColor = nullableStringAdapter.fromJson(reader)
                9 -> monochromeIconUrl = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -97 is -1 minus 0x20 and 0x40, so both layout and text were read; if either is missing a
        // bit stays set (reading only layout gives -65) and the reflective path runs.
        return if (result == -97) {
            DtoDealCampaign(
                name,
                description,
                iconImageUrl,
                url,
                bannerImageUrl,
                layout,
                text,
                backgroundColor,
                textColor,
                monochromeIconUrl
            )
        } else {
            // The volatile field is read once into a local; concurrent first calls may each look
            // up the constructor and store the one they found.
            val localConstructor: Constructor<DtoDealCampaign>? = this.constructorRef
            val constructor: Constructor<DtoDealCampaign> = if (localConstructor == null) {
                // Ten String parameters in declaration order, then the int mask, then the marker
                // type of the synthetic constructor.
                val constructorTypes: Array<Class<*>> = arrayOf<Class<*>>(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType!!,
                    Util.DEFAULT_CONSTRUCTOR_MARKER!!
                )
                DtoDealCampaign::class.java.getDeclaredConstructor(*constructorTypes)
                    .also { this.constructorRef = it }
            }
            else localConstructor
            // The arguments follow the same order as constructorTypes, with result as the mask and
            // null in the marker slot.
            val parameters: Array<Any?> = arrayOf<Any?>(
                name,
                description,
                iconImageUrl,
                url,
                bannerImageUrl,
                layout,
                text,
                backgroundColor,
                textColor,
                monochromeIconUrl,
                result,
                null
            )
                    constructor.newInstance(*parameters)
        }
    }

    override fun toJson(writer: JsonWriter, value: DtoDealCampaign?) {
        // Null values are rejected; this adapter must be wrapped with nullSafe() to write them.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("iconImageUrl")
        nullableStringAdapter.toJson(writer, value.iconImageUrl)
        writer.name("url")
        // Writes the raw url field, not fixedUrl, so a relative link is written back as relative.
        nullableStringAdapter.toJson(writer, value.url)
        writer.name("bannerImageUrl")
        nullableStringAdapter.toJson(writer, value.bannerImageUrl)
        writer.name("layout")
        nullableStringAdapter.toJson(writer, value.layout)
        writer.name("text")
        nullableStringAdapter.toJson(writer, value.text)
        writer.name("backgroundColor")
        nullableStringAdapter.toJson(writer, value.backgroundColor)
        writer.name("textColor")
        nullableStringAdapter.toJson(writer, value.textColor)
        writer.name("monochromeIconUrl")
        nullableStringAdapter.toJson(writer, value.monochromeIconUrl)
        writer.endObject()
    }

    /**
     * Capacity 37 equals the length of the built string.
     */
    override fun toString(): String = buildString(37) {
            append("GeneratedJsonAdapter(").append("DtoDealCampaign").append(')') }
}
