/*
 * Converts ReviewAggregateImpressionEvent to and from a JSON object with Moshi. fromJson matches
 * each key against options, hands its value to the adapter for that key's type and keeps it in a
 * local. A bit mask records which optional keys appeared, and the mask decides between the plain
 * constructor and a cached reflective one. toJson writes every property in a fixed order through
 * the same adapters, which are fetched once from Moshi when the adapter is built.
 */
package com.prirotec.android.core.data.tracker.events

import com.prirotec.android.core.data.tracker.TrackerType
import com.prirotec.android.core.data.tracker.events.enums.ReviewSectionType
import com.prirotec.android.core.data.tracker.events.enums.ReviewSubSectionType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class ReviewAggregateImpressionEventJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ReviewAggregateImpressionEvent>() {
    /**
     * Key order fixes the index selectName returns: type is 0, section 1, and so on up to
     * reviewsFiveStarCount at 10. The when branches in fromJson depend on this order, so a key
     * added or moved here must also be matched there and given a mask bit.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "section", "subsection", "dealId",
        "sellerId", "averageReviewRating", "reviewsOneStarCount", "reviewsTwoStarCount", "reviewsThreeStarCount",
        "reviewsFourStarCount", "reviewsFiveStarCount")

    private val trackerTypeAdapter: JsonAdapter<TrackerType> = moshi.adapter(TrackerType::class.java, emptySet(),
        "type")

    private val reviewSectionTypeAdapter: JsonAdapter<ReviewSectionType> = moshi.adapter(ReviewSectionType::class.java,
        emptySet(), "section")

    private val reviewSubSectionTypeAdapter: JsonAdapter<ReviewSubSectionType> =
        moshi.adapter(ReviewSubSectionType::class.java, emptySet(), "subsection")

    /**
     * One nullable Long adapter serves both dealId and sellerId, and the nullable Int adapter
     * below serves all five star counts.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(),
        "dealId")

    private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType, emptySet(),
        "averageReviewRating")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
        "reviewsOneStarCount")

    @Volatile
    private var constructorRef: Constructor<ReviewAggregateImpressionEvent>? = null

    override fun fromJson(reader: JsonReader): ReviewAggregateImpressionEvent? {
        var type: TrackerType? = null
        var section: ReviewSectionType? = null
        var subsection: ReviewSubSectionType? = null
        var dealId: Long? = null
        var sellerId: Long? = null
        var averageReviewRating: Float? = null
        var reviewsOneStarCount: Int? = null
        var reviewsTwoStarCount: Int? = null
        var reviewsThreeStarCount: Int? = null
        var reviewsFourStarCount: Int? = null
        var reviewsFiveStarCount: Int? = null
        // Starts with every bit set, and each optional key that is found clears its own bit, from
        // dealId at bit 3 up to reviewsFiveStarCount at bit 10. A bit that is still set means that
        // key never appeared.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the options index of the key, or -1 for a key not listed. A
            // repeated key is read again, and its later value replaces the earlier one.
            when (reader.selectName(options)) {
                0 -> {
                    // A required key given an explicit JSON null fails here at once. A required
                    // key that is absent is caught only after the loop, by missingProperty.
                    type = trackerTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
                        "type", reader)
                }

                1 -> {
                    section = reviewSectionTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("section",
                        "section", reader)
                }

                2 -> {
                    subsection = reviewSubSectionTypeAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("subsection", "subsection", reader)
                }

                3 -> {
                    dealId = nullableLongAdapter.fromJson(reader)
                    // The bit is cleared even when the value is null, so an explicit null is
                    // passed on as null rather than leaving the constructor to apply its default.
                    mask = mask and 0xfffffff7.toInt()
                }

                4 -> {
                    sellerId = nullableLongAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }

                5 -> {
                    averageReviewRating = nullableFloatAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }

                6 -> {
                    reviewsOneStarCount = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xffffffbf.toInt()
                }

                7 -> {
                    reviewsTwoStarCount = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xffffff7f.toInt()
                }

                8 -> {
                    reviewsThreeStarCount = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xfffffeff.toInt()
                }

                9 -> {
                    reviewsFourStarCount = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xfffffdff.toInt()
                }

                10 -> {
                    reviewsFiveStarCount = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xfffffbff.toInt()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffff807 is -1 with bits 3 to 10 cleared, which happens only when all eight optional
        // keys were present, so the plain constructor can take every value. For example, a body
        // with only type, section, subsection and dealId leaves mask at 0xfffffff7, and the else
        // branch runs.
        return if (mask == 0xfffff807.toInt()) {
            ReviewAggregateImpressionEvent(
                type = type ?: throw Util.missingProperty("type", "type", reader),
                section = section ?: throw Util.missingProperty("section", "section", reader),
                subsection = subsection ?: throw Util.missingProperty("subsection", "subsection",
                    reader),
                dealId = dealId,
                sellerId = sellerId,
                averageReviewRating = averageReviewRating,
                reviewsOneStarCount = reviewsOneStarCount,
                reviewsTwoStarCount = reviewsTwoStarCount,
                reviewsThreeStarCount = reviewsThreeStarCount,
                reviewsFourStarCount = reviewsFourStarCount,
                reviewsFiveStarCount = reviewsFiveStarCount
            )
        } else {
            // The reflective constructor takes the eleven values, an int mask and a marker. Bits
            // still set in the mask make it use the declared default for those parameters.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<ReviewAggregateImpressionEvent> = this.constructorRef ?:
                ReviewAggregateImpressionEvent::class.java.getDeclaredConstructor(TrackerType::class.java,
                    ReviewSectionType::class.java, ReviewSubSectionType::class.java, Long::class.javaObjectType,
                    Long::class.javaObjectType, Float::class.javaObjectType, Int::class.javaObjectType,
                    Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
                    Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
            // Missing required keys still throw here, because the arguments are evaluated before
            // newInstance is called.
            localConstructor.newInstance(
                /* type = */ type ?: throw Util.missingProperty("type", "type", reader),
                /* section = */ section ?: throw Util.missingProperty("section", "section", reader),
                /* subsection = */ subsection ?: throw Util.missingProperty("subsection", "subsection",
                    reader),
                /* dealId = */ dealId,
                /* sellerId = */ sellerId,
                /* averageReviewRating = */ averageReviewRating,
                /* reviewsOneStarCount = */ reviewsOneStarCount,
                /* reviewsTwoStarCount = */ reviewsTwoStarCount,
                /* reviewsThreeStarCount = */ reviewsThreeStarCount,
                /* reviewsFourStarCount = */ reviewsFourStarCount,
                /* reviewsFiveStarCount = */ reviewsFiveStarCount,
                /* mask0 = */ mask,
                /* DefaultConstructorMarker */ null
            )
        }
    }

    /**
     * Refuses a null event outright; callers who need to write nulls must wrap this adapter with
     * nullSafe. All eleven keys are then written in declaration order.
     */
    override fun toJson(writer: JsonWriter, value: ReviewAggregateImpressionEvent?): Unit {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        trackerTypeAdapter.toJson(writer, value.type)
        writer.name("section")
        reviewSectionTypeAdapter.toJson(writer, value.section)
        writer.name("subsection")
        reviewSubSectionTypeAdapter.toJson(writer, value.subsection)
        writer.name("dealId")
        nullableLongAdapter.toJson(writer, value.dealId)
        writer.name("sellerId")
        nullableLongAdapter.toJson(writer, value.sellerId)
        writer.name("averageReviewRating")
        nullableFloatAdapter.toJson(writer, value.averageReviewRating)
        writer.name("reviewsOneStarCount")
        nullableIntAdapter.toJson(writer, value.reviewsOneStarCount)
        writer.name("reviewsTwoStarCount")
        nullableIntAdapter.toJson(writer, value.reviewsTwoStarCount)
        writer.name("reviewsThreeStarCount")
        nullableIntAdapter.toJson(writer, value.reviewsThreeStarCount)
        writer.name("reviewsFourStarCount")
        nullableIntAdapter.toJson(writer, value.reviewsFourStarCount)
        writer.name("reviewsFiveStarCount")
        nullableIntAdapter.toJson(writer, value.reviewsFiveStarCount)
        writer.endObject()
    }

    /**
     * The capacity of 52 is the exact length of the result: 21 characters for the prefix, 30 for
     * the class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(52) {
        append("GeneratedJsonAdapter(").append("ReviewAggregateImpressionEvent").append(')')
    }
}
