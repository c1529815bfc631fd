/*
 * Moshi adapter that reads and writes AdEvent as a JSON object. fromJson matches each key against
 * options by index, delegates to a per-type adapter, and records in a bitmask which defaulted
 * parameters were present. When both are present it calls the primary constructor; otherwise it
 * uses a reflected Kotlin defaults constructor cached in constructorRef. toJson writes all eight
 * properties in a fixed order.
 */
package com.prirotec.android.core.data.tracker.events

import com.prirotec.android.core.data.tracker.TrackerType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class AdEventJsonAdapter(moshi: Moshi) : JsonAdapter<AdEvent>() {
    /**
     * The indices here are the selectName results handled in fromJson, so reordering these names
     * requires renumbering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "section",
            "subsection", "adAction", "dealPositionIndex", "dealCount", "url", "searchTerm")

    private val trackerTypeAdapter: JsonAdapter<TrackerType> = moshi.adapter(TrackerType::class.java,
            emptySet(), "type")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "section")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "adAction")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "dealPositionIndex")

    /**
     * Volatile so that a constructor resolved on one thread is visible to others; concurrent first
     * calls may each resolve it, which only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<AdEvent>? = null

    /**
     * Capacity 29 matches "GeneratedJsonAdapter(AdEvent)": 21 + 7 + 1 characters.
     */
    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("AdEvent").append(')')
    }

    override fun fromJson(reader: JsonReader): AdEvent {
        var type: TrackerType? = null
        var section: String? = null
        var subsection: String? = null
        var adAction: String? = null
        var dealPositionIndex: Int? = null
        var dealCount: Int? = null
        var url: String? = null
        var searchTerm: String? = null
        // -1 sets every bit, and a set bit means use the default; reading url clears bit 6 (0x40)
        // and reading searchTerm clears bit 7 (0x80).
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for a required field fails here with unexpectedNull;
                    // an absent key is reported later by missingProperty.
                    type = trackerTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "type", "type", reader)
                }

                1 -> {
                    section = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "section", "section", reader)
                }

                2 -> {
                    subsection = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "subsection", "subsection", reader)
                }

                3 -> {
                    // adAction has no default and no mask bit, so an absent key and a null value
                    // both leave it null.
                    adAction = nullableStringAdapter.fromJson(reader)
                }

                4 -> {
                    dealPositionIndex = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "dealPositionIndex", "dealPositionIndex", reader)
                }

                5 -> {
                    dealCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "dealCount", "dealCount", reader)
                }
                6 -> {
                    url = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x40.inv()
                }
                7 -> {
                    searchTerm = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x80.inv()
                }
                -1 -> {
                    // Keys not in options are skipped together with their values, so extra fields
                    // are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffff3f is -1 with bits 6 and 7 cleared, meaning both url and searchTerm appeared in
        // the JSON, so the primary constructor can take every value directly.
        return if (mask == 0xffffff3f.toInt()) {
            AdEvent(
                    type = type ?: throw Util.missingProperty("type", "type",
                            reader),
                    section = section ?: throw Util.missingProperty("section",
                            "section", reader),
                    subsection = subsection ?: throw Util.missingProperty("subsection",
                            "subsection", reader),
                    adAction = adAction,
                    dealPositionIndex = dealPositionIndex ?: throw
                    Util.missingProperty("dealPositionIndex", "dealPositionIndex", reader),
                    dealCount = dealCount ?: throw Util.missingProperty("dealCount", "dealCount",
                            reader),
                    url = url,
                    searchTerm = searchTerm
            )
        } else {
            // Example: JSON with url but no searchTerm gives mask 0xffffffbf. Bit 7 stays set, so
            // the defaults constructor substitutes searchTerm's default. Bits 0–5 are set too, but
            // they have no effect because those parameters declare no default.
            val localConstructor = constructorRef ?: AdEvent::class.java.getDeclaredConstructor(
                    TrackerType::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                constructorRef = it
            }
            // The arguments follow the eight parameters, then the mask, then null for the
            // DefaultConstructorMarker slot; searchTerm is passed as null but replaced by its
            // default when its bit is set.
            localConstructor.newInstance(
                    type ?: throw Util.missingProperty("type", "type", reader),
                    section ?: throw Util.missingProperty("section", "section", reader),
                    subsection ?: throw Util.missingProperty("subsection", "subsection", reader),
                    adAction,
                    dealPositionIndex ?: throw Util.missingProperty("dealPositionIndex",
                            "dealPositionIndex", reader),
                    dealCount ?: throw Util.missingProperty("dealCount", "dealCount", reader),
                    url,
                    searchTerm,
                    mask,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: AdEvent?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name(
                "type")
        trackerTypeAdapter.toJson(writer, value.type)
        writer.name(
                "section")
        stringAdapter.toJson(writer, value.section)
        writer.name(
                "subsection")
        stringAdapter.toJson(writer, value.subsection)
        writer.name(
                "adAction")
        // A null adAction, url or searchTerm is passed to the writer as a JSON null; whether its
        // name appears depends on the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value.adAction)
        writer.name(
                "dealPositionIndex")
        intAdapter.toJson(writer, value.dealPositionIndex)
        writer.name(
                "dealCount")
        intAdapter.toJson(writer, value.dealCount)
        writer.name(
                "url")
        nullableStringAdapter.toJson(writer, value.url)
        writer.name(
                "searchTerm")
        nullableStringAdapter.toJson(writer, value.searchTerm)
        writer.endObject()
    }
}
