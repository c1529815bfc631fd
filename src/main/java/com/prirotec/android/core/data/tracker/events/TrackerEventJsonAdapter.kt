/*
 * Converts TrackerEvent to and from JSON with Moshi, mapping each constructor property to a fixed
 * key. fromJson reads keys in any order into local variables and records which optional keys
 * appeared in a bitmask. If every optional key appeared, it calls the constructor directly.
 * Otherwise it calls, by reflection, the constructor Kotlin provides for default arguments, so
 * absent properties take their declared defaults. toJson always writes all eighteen keys in
 * declaration order.
 */
package com.prirotec.android.core.data.tracker.events

import com.prirotec.android.core.data.tracker.TrackerType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TrackerEventJsonAdapter(moshi: Moshi) : JsonAdapter<TrackerEvent>() {

    /**
     * Each name's index is what selectName returns and what the when branches in fromJson match
     * on. It also equals the position of the matching TrackerEvent constructor parameter, which
     * the mask bits rely on, so reordering this list breaks both reading and the default handling.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "type",
            "section",
            "subsection",
            "dealSort",
            "searchTerm",
            "url",
            "medium",
            "dealId",
            "optionValueId",
            "janeDropId",
            "sellerId",
            "orderId",
            "dealPositionIndex",
            "dealCount",
            "isSoldOut",
            "isExpired",
            "isSneakPeek",
            "isSuccess"
    )

    /** Adapter for 'type' */
    private val trackerTypeAdapter: JsonAdapter<TrackerType> = moshi.adapter(
            TrackerType::class.java,
            emptySet(),
            "type"
    )

    /** Adapter for 'section' */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
            String::class.java,
            emptySet(),
            "section"
    )

    /** Adapter for 'dealSort' and other optional Strings */
    private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(
            String::class.java,
            emptySet(),
            "dealSort"
    )

    /** Adapter for 'dealId' and other optional IDs */
    private val nullableLongAdapter: JsonAdapter<Long> = moshi.adapter(
            Long::class.javaObjectType,
            emptySet(),
            "dealId"
    )

    /** Adapter for 'dealPositionIndex' */
    private val nullableIntAdapter: JsonAdapter<Int> = moshi.adapter(
            Int::class.javaObjectType,
            emptySet(),
            "dealPositionIndex"
    )

    /** Adapter for 'isSoldOut' and other optional booleans */
    private val nullableBooleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
            Boolean::class.javaObjectType,
            emptySet(),
            "soldOut"
    )

    /**
     * Caches the reflective default-argument constructor across calls. Concurrent first calls may
     * each look it up, and each stores the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<TrackerEvent>? = null

    /**
     * Missing or null type, section or subsection makes this throw. Unknown keys are skipped, and
     * a key that repeats keeps its last value.
     */
    override fun fromJson(reader: JsonReader): TrackerEvent {
        var type: TrackerType? = null
        var section: String? = null
        var subsection: String? = null
        var dealSort: String? = null
        var searchTerm: String? = null
        var url: String? = null
        var medium: String? = null
        var dealId: Long? = null
        var optionValueId: Long? = null
        var janeDropId: Long? = null
        var sellerId: Long? = null
        var orderId: Long? = null
        var dealPositionIndex: Int? = null
        var dealCount: Int? = null
        var soldOut: Boolean? = null
        var expired: Boolean? = null
        var sneakPeek: Boolean? = null
        var success: Boolean? = null

        // Starts with all bits set. Reading optional parameter n clears bit n, so after the loop a
        // set bit means "use the default" for that parameter.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Returns -1 for a name not in options, and the branch below then discards both the
            // name and its value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null is rejected here for the three required fields, unlike the
                    // optional fields, which accept null.
                    type = trackerTypeAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("type", "type", reader)
                }
                1 -> {
                    section = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("section", "section", reader)
                }
                2 -> {
                    subsection = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("subsection", "subsection", reader)
                }
                3 -> {
                    dealSort = nullableStringAdapter.fromJson(reader)
                    // Clears bit 3, the index of dealSort. Each later branch clears the bit of its
                    // own index, up to bit 17 for success.
                    mask = mask and 0xFFFFFFF7.toInt()
                }
                4 -> {
                    searchTerm = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFEF.toInt()
                }
                5 -> {
                    url = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFDF.toInt()
                }
                6 -> {
                    medium = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFBF.toInt()
                }
                7 -> {
                    dealId = nullableLongAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFF7F.toInt()
                }
                8 -> {
                    optionValueId = nullableLongAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFEFF.toInt()
                }
                9 -> {
                    janeDropId = nullableLongAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFDFF.toInt()
                }
                10 -> {
                    sellerId = nullableLongAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFBFF.toInt()
                }
                11 -> {
                    orderId = nullableLongAdapter.fromJson(reader)
                    mask = mask and 0xFFFFF7FF.toInt()
                }
                12 -> {
                    dealPositionIndex = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xFFFFEFFF.toInt()
                }
                13 -> {
                    dealCount = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xFFFFDFFF.toInt()
                }
                14 -> {
                    soldOut = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0xFFFFBFFF.toInt()
                }
                15 -> {
                    expired = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0xFFFF7FFF.toInt()
                }
                16 -> {
                    sneakPeek = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0xFFFEFFFF.toInt()
                }
                17 -> {
                    success = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0xFFFDFFFF.toInt()
                }
            }
        }
        reader.endObject()

        // Bits 0 to 2 (the required fields, never cleared) and bits 18 and up stay set. Bits 3 to
        // 17 are all clear only if all fifteen optional keys were read, which allows a plain
        // constructor call.
        if (mask == 0xFFFC0007.toInt()) {
            return TrackerEvent(
                    type ?: throw Util.missingProperty("type", "type", reader),
                    section ?: throw Util.missingProperty("section", "section", reader),
                    subsection ?: throw Util.missingProperty("subsection", "subsection", reader),
                    dealSort,
                    searchTerm,
                    url,
                    medium,
                    dealId,
                    optionValueId,
                    janeDropId,
                    sellerId,
                    orderId,
                    dealPositionIndex,
                    dealCount,
                    soldOut,
                    expired,
                    sneakPeek,
                    success
            )
        }

        // If reading {"type":…,"section":…,"subsection":…,"dealId":5} gives a mask of 0xFFFFFF7F,
        // that is not equal to the value checked above, so this path runs. Bits 3 to 6 and 8 to 17
        // stay set and those properties take their defaults.
        val localConstructor = constructorRef ?: TrackerEvent::class.java.getDeclaredConstructor(
                TrackerType::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Long::class.javaObjectType,
                Long::class.javaObjectType,
                Long::class.javaObjectType,
                Long::class.javaObjectType,
                Long::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Boolean::class.javaObjectType,
                Boolean::class.javaObjectType,
                Boolean::class.javaObjectType,
                Boolean::class.javaObjectType,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        // The mask tells the constructor which arguments to replace with defaults. The final null
        // fills the marker parameter that this constructor signature requires.
        val localResult = localConstructor.newInstance(
                type ?: throw Util.missingProperty("type", "type", reader),
                section ?: throw Util.missingProperty("section", "section", reader),
                subsection ?: throw Util.missingProperty("subsection", "subsection", reader),
                dealSort,
                searchTerm,
                url,
                medium,
                dealId,
                optionValueId,
                janeDropId,
                sellerId,
                orderId,
                dealPositionIndex,
                dealCount,
                soldOut,
                expired,
                sneakPeek,
                success,
                mask,
                null
        )
        return localResult
    }

    /**
     * Writes one JSON object with fixed key names, using the is-prefixed names for the booleans so
     * the output matches what fromJson reads.
     */
    override fun toJson(writer: JsonWriter, value: TrackerEvent?) {
        // A null event is rejected rather than written as JSON null. Callers that need nulls must
        // wrap the adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Every key is written even when its value is null. Whether null entries actually appear
        // in the output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("type")
        trackerTypeAdapter.toJson(writer, value.type)
        writer.name("section")
        stringAdapter.toJson(writer, value.section)
        writer.name("subsection")
        stringAdapter.toJson(writer, value.subsection)
        writer.name("dealSort")
        nullableStringAdapter.toJson(writer, value.dealSort)
        writer.name("searchTerm")
        nullableStringAdapter.toJson(writer, value.searchTerm)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value.url)
        writer.name("medium")
        nullableStringAdapter.toJson(writer, value.medium)
        writer.name("dealId")
        nullableLongAdapter.toJson(writer, value.dealId)
        writer.name("optionValueId")
        nullableLongAdapter.toJson(writer, value.optionValueId)
        writer.name("janeDropId")
        nullableLongAdapter.toJson(writer, value.janeDropId)
        writer.name("sellerId")
        nullableLongAdapter.toJson(writer, value.sellerId)
        writer.name("orderId")
        nullableLongAdapter.toJson(writer, value.orderId)
        writer.name("dealPositionIndex")
        nullableIntAdapter.toJson(writer, value.dealPositionIndex)
        writer.name("dealCount")
        nullableIntAdapter.toJson(writer, value.dealCount)
        writer.name("isSoldOut")
        nullableBooleanAdapter.toJson(writer, value.soldOut)
        writer.name("isExpired")
        nullableBooleanAdapter.toJson(writer, value.expired)
        writer.name("isSneakPeek")
        nullableBooleanAdapter.toJson(writer, value.sneakPeek)
        writer.name("isSuccess")
        nullableBooleanAdapter.toJson(writer, value.success)
        writer.endObject()
    }

    /**
     * The 34 is only the builder's starting capacity; the text is fixed to
     * "GeneratedJsonAdapter(TrackerEvent)".
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("TrackerEvent").append(')')
    }
}
