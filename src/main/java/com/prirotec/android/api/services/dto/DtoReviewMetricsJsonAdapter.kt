/*
 * Reads and writes DtoReviewMetrics as a JSON object with ten fixed keys, using one child adapter
 * per value type taken from the Moshi instance at construction. fromJson records in a bitmask
 * which keys appeared. When all ten appear it calls the plain constructor. Otherwise it calls,
 * through reflection, the constructor that fills in defaults for the absent keys, and it caches
 * that constructor. toJson writes every property back in the same key order.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class DtoReviewMetricsJsonAdapter(moshi: Moshi) : JsonAdapter<DtoReviewMetrics>() {
    /**
     * Each name's position here is the index selectName returns, and both the when branches in
     * fromJson and the mask bits depend on this order; inserting a name shifts every later index
     * and bit.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("averageRating", "reviewsTotalCount",
            "reviewsOneStarCount", "reviewsTwoStarCount", "reviewsThreeStarCount", "reviewsFourStarCount",
            "reviewsFiveStarCount", "sizeRatingCounts", "shoeWidthRatingCounts", "customerRecommendsCounts")

    private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType, emptySet(),
            "averageRating")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
            "reviewsTotalCount")

    private val nullableDtoSizeRatingsAdapter: JsonAdapter<DtoSizeRatings?> =
            moshi.adapter(DtoSizeRatings::class.java, emptySet(), "sizeRatingCounts")

    private val nullableDtoWidthRatingsAdapter: JsonAdapter<DtoWidthRatings?> =
            moshi.adapter(DtoWidthRatings::class.java, emptySet(), "shoeWidthRatingCounts")

    private val nullableDtoRecommendCountsAdapter: JsonAdapter<DtoRecommendCounts?> =
            moshi.adapter(DtoRecommendCounts::class.java, emptySet(), "customerRecommendsCounts")

    /**
     * Holds the reflective constructor for the defaults path once it has been looked up. Volatile
     * makes a stored value visible to other threads, and two threads that race may each look it
     * up, which only repeats the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<DtoReviewMetrics>? = null

    override fun fromJson(reader: JsonReader): DtoReviewMetrics {
        // Counts start at 0 rather than null so that, on the defaults path, newInstance gets a
        // value it can unbox into each primitive int parameter; for an absent key the bit stays
        // set and this value is not used.
        var reviewsTotalCount: Int? = 0
        var reviewsOneStarCount: Int? = 0
        var reviewsTwoStarCount: Int? = 0
        var reviewsThreeStarCount: Int? = 0
        var reviewsFourStarCount: Int? = 0
        var reviewsFiveStarCount: Int? = 0
        // Starts with all 32 bits set, and each key that is read clears its own bit, from 0x1 for
        // averageRating up to 0x200 for customerRecommendsCounts, so a bit still set among the low
        // ten marks an absent key.
        var mask0 = -1
        var averageRating: Float? = null
        var sizeRatingCounts: DtoSizeRatings? = null
        var shoeWidthRatingCounts: DtoWidthRatings? = null
        var customerRecommendsCounts: DtoRecommendCounts? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown name is consumed together with its whole value, nested objects
                    // included, so the loop resumes at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null still clears bit 0x1, so the result holds null instead
                    // of the property's default.
                    averageRating = nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    // A null result aborts the whole read with an exception naming the property
                    // and the reader's path; a repeated key simply overwrites the earlier value.
                    reviewsTotalCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "reviewsTotalCount", "reviewsTotalCount", reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    reviewsOneStarCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "reviewsOneStarCount", "reviewsOneStarCount", reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    reviewsTwoStarCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "reviewsTwoStarCount", "reviewsTwoStarCount", reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    reviewsThreeStarCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "reviewsThreeStarCount", "reviewsThreeStarCount", reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    reviewsFourStarCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "reviewsFourStarCount", "reviewsFourStarCount", reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    reviewsFiveStarCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "reviewsFiveStarCount", "reviewsFiveStarCount", reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    sizeRatingCounts = nullableDtoSizeRatingsAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    shoeWidthRatingCounts = nullableDtoWidthRatingsAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    customerRecommendsCounts = nullableDtoRecommendCountsAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffc00 is -1 with the low ten bits cleared, which is reached only when all ten keys
        // were read. For example, if only averageRating and reviewsTotalCount appear, the mask is
        // 0xfffffffc, so the defaults path runs with bits 0x4 through 0x200 still set.
        return if (mask0 == 0xfffffc00.toInt()) {
            // Each count is non-null here because every bit was cleared, and each of those
            // branches either assigned a value or threw, so the !! cannot fail.
            DtoReviewMetrics(
                averageRating = averageRating,
                reviewsTotalCount = reviewsTotalCount!!,
                reviewsOneStarCount = reviewsOneStarCount!!,
                reviewsTwoStarCount = reviewsTwoStarCount!!,
                reviewsThreeStarCount = reviewsThreeStarCount!!,
                reviewsFourStarCount = reviewsFourStarCount!!,
                reviewsFiveStarCount = reviewsFiveStarCount!!,
                sizeRatingCounts = sizeRatingCounts,
                shoeWidthRatingCounts = shoeWidthRatingCounts,
                customerRecommendsCounts = customerRecommendsCounts
            )
        } else {
            // The signature is the ten properties followed by an Int bitmask and a marker
            // parameter. This is the constructor Kotlin declares for a class whose constructor has
            // default arguments, and each set mask bit selects the default at that position.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<DtoReviewMetrics> = this.constructorRef ?:
                DtoReviewMetrics::class.java.getDeclaredConstructor(Float::class.javaObjectType,
                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                        DtoSizeRatings::class.java, DtoWidthRatings::class.java, DtoRecommendCounts::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
            // The trailing null fills the marker parameter's slot.
            localConstructor.newInstance(
                averageRating,
                reviewsTotalCount,
                reviewsOneStarCount,
                reviewsTwoStarCount,
                reviewsThreeStarCount,
                reviewsFourStarCount,
                reviewsFiveStarCount,
                sizeRatingCounts,
                shoeWidthRatingCounts,
                customerRecommendsCounts,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: DtoReviewMetrics?) {
        // Wrapping this adapter with nullSafe() handles null before this method is reached.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All ten names are written for every value, nullable ones included, in the same order as
        // the options list; whether a null value is actually emitted depends on the writer's
        // serializeNulls setting.
        writer.beginObject()
        writer.name("averageRating")
        nullableFloatAdapter.toJson(writer, value.averageRating)
        writer.name("reviewsTotalCount")
        intAdapter.toJson(writer, value.reviewsTotalCount)
        writer.name("reviewsOneStarCount")
        intAdapter.toJson(writer, value.reviewsOneStarCount)
        writer.name("reviewsTwoStarCount")
        intAdapter.toJson(writer, value.reviewsTwoStarCount)
        writer.name("reviewsThreeStarCount")
        intAdapter.toJson(writer, value.reviewsThreeStarCount)
        writer.name("reviewsFourStarCount")
        intAdapter.toJson(writer, value.reviewsFourStarCount)
        writer.name("reviewsFiveStarCount")
        intAdapter.toJson(writer, value.reviewsFiveStarCount)
        writer.name("sizeRatingCounts")
        nullableDtoSizeRatingsAdapter.toJson(writer, value.sizeRatingCounts)
        writer.name("shoeWidthRatingCounts")
        nullableDtoWidthRatingsAdapter.toJson(writer, value.shoeWidthRatingCounts)
        writer.name("customerRecommendsCounts")
        nullableDtoRecommendCountsAdapter.toJson(writer, value.customerRecommendsCounts)
        writer.endObject()
    }

    /**
     * Capacity 38 is the exact length of the result: 21 characters of prefix, 16 for the class
     * name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("DtoReviewMetrics").append(')')
    }
}
