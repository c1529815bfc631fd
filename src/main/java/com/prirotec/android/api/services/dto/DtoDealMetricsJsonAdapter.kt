/*
 * Converts DtoDealMetrics to and from JSON with Moshi, reading every property through one shared
 * nullable-float adapter or one shared int adapter. fromJson matches names against the options
 * table and records in a bit mask which of the seven properties appeared. If all seven appeared it
 * calls the plain constructor. Otherwise it calls the Kotlin defaults constructor, found by
 * reflection and cached in constructorRef, so absent properties take their declared defaults.
 * toJson writes every property back under the same names.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DtoDealMetricsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DtoDealMetrics>() {
    /**
     * The order of these names gives the selectName results 0 to 6 in fromJson and the mask bits 0
     * to 6, so reordering them means changing both.
     */
    private val options: Options = Options.of("averageRating", "totalReviewsCount", "oneStarReviewsCount",
            "twoStarReviewsCount", "threeStarReviewsCount", "fourStarReviewsCount", "fiveStarReviewsCount")

    /**
     * The boxed Float type lets averageRating come back as null for a JSON null.
     */
    private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
            emptySet(), "averageRating")

    /**
     * Shared by all six count properties.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
            "totalReviewsCount")

    /**
     * Defaults constructor cached on first use in fromJson; volatile so a value stored by one
     * thread is seen by others.
     */
    @Volatile
    private var constructorRef: Constructor<DtoDealMetrics>? = null

    /**
     * The starting null and zero values reach the result only through the defaults constructor,
     * which replaces every argument whose mask bit is still set.
     */
    override fun fromJson(reader: JsonReader): DtoDealMetrics {
        var averageRating: Float? = null
        var totalReviewsCount: Int = 0
        var oneStarReviewsCount: Int = 0
        var twoStarReviewsCount: Int = 0
        var threeStarReviewsCount: Int = 0
        var fourStarReviewsCount: Int = 0
        var fiveStarReviewsCount: Int = 0
        // Each cleared bit marks a property that was present in the JSON; set bits fall back to defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    averageRating = nullableFloatAdapter.fromJson(reader)
                    // The bit is cleared even when the value read is null, so an explicit JSON
                    // null stays null while an absent key keeps its bit and gets the default 0f.
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    // A null count is rejected here rather than defaulted, so only an absent key
                    // yields 0.
                    totalReviewsCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalReviewsCount",
                            "totalReviewsCount", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    oneStarReviewsCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("oneStarReviewsCount",
                            "oneStarReviewsCount", reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    twoStarReviewsCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("twoStarReviewsCount",
                            "twoStarReviewsCount", reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    threeStarReviewsCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("threeStarReviewsCount",
                            "threeStarReviewsCount", reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    fourStarReviewsCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fourStarReviewsCount",
                            "fourStarReviewsCount", reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    fiveStarReviewsCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fiveStarReviewsCount",
                            "fiveStarReviewsCount", reader)
                    mask0 = mask0 and 0x40.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Clearing bits 0 to 6 of -1 leaves -128, which means every property arrived. For example,
        // if only fiveStarReviewsCount is absent, bit 0x40 stays set, mask0 is -128 + 64 = -64,
        // and the else branch runs.
        if (mask0 == -128) {
            return DtoDealMetrics(
                    averageRating = averageRating,
                    totalReviewsCount = totalReviewsCount,
                    oneStarReviewsCount = oneStarReviewsCount,
                    twoStarReviewsCount = twoStarReviewsCount,
                    threeStarReviewsCount = threeStarReviewsCount,
                    fourStarReviewsCount = fourStarReviewsCount,
                    fiveStarReviewsCount = fiveStarReviewsCount
            )
        } else {
            // Some properties were absent: use the synthetic defaults constructor with the mask.
            val localConstructor: Constructor<DtoDealMetrics> = this.constructorRef
                    ?: DtoDealMetrics::class.java.getDeclaredConstructor(Float::class.javaObjectType,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        // Concurrent first calls may each look up the constructor, and each stores
                        // an equivalent one.
                        this.constructorRef = it
                    }
            // Arguments follow the declared parameter order, then the mask and a null marker; each
            // bit set in mask0 makes the constructor ignore that argument and use the property's
            // default instead.
            return localConstructor.newInstance(
                    averageRating,
                    totalReviewsCount,
                    oneStarReviewsCount,
                    twoStarReviewsCount,
                    threeStarReviewsCount,
                    fourStarReviewsCount,
                    fiveStarReviewsCount,
                    mask0,
                    null
            )
        }
    }

    /**
     * Writes all seven names in options order with the same adapters used for reading.
     */
    override fun toJson(writer: JsonWriter, value_: DtoDealMetrics?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("averageRating")
        nullableFloatAdapter.toJson(writer, value_.averageRating)
        writer.name("totalReviewsCount")
        intAdapter.toJson(writer, value_.totalReviewsCount)
        writer.name("oneStarReviewsCount")
        intAdapter.toJson(writer, value_.oneStarReviewsCount)
        writer.name("twoStarReviewsCount")
        intAdapter.toJson(writer, value_.twoStarReviewsCount)
        writer.name("threeStarReviewsCount")
        intAdapter.toJson(writer, value_.threeStarReviewsCount)
        writer.name("fourStarReviewsCount")
        intAdapter.toJson(writer, value_.fourStarReviewsCount)
        writer.name("fiveStarReviewsCount")
        intAdapter.toJson(writer, value_.fiveStarReviewsCount)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(DtoDealMetrics)"
}
