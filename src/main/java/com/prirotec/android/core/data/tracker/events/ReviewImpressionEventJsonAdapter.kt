/*
 * Reads and writes ReviewImpressionEvent as a JSON object through Moshi. fromJson gathers each
 * key's value into a local and tracks in a bit mask which of the four optional keys appeared. The
 * mask then picks the direct constructor or a cached reflective one that applies defaults. Six
 * keys are required and are checked for null, not by mask. toJson emits all ten keys in a fixed
 * order through the same adapters.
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

public class ReviewImpressionEventJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ReviewImpressionEvent>() {
    /**
     * Each key's position is the index selectName returns and the when branch in fromJson that
     * handles it, from type at 0 to reviewRating at 9.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "section", "subsection",
        "reviewId", "positionIndex", "listCount", "dealId", "productId", "sellerId", "reviewRating")

    private val trackerTypeAdapter: JsonAdapter<TrackerType> = moshi.adapter(TrackerType::class.java, emptySet(),
        "type")

    private val reviewSectionTypeAdapter: JsonAdapter<ReviewSectionType> = moshi.adapter(ReviewSectionType::class.java,
        emptySet(), "section")

    private val reviewSubSectionTypeAdapter: JsonAdapter<ReviewSubSectionType> =
        moshi.adapter(ReviewSubSectionType::class.java, emptySet(), "subsection")

    /**
     * These non-null adapters cover reviewId and, shared, positionIndex and listCount.
     * nullableLongAdapter is likewise shared by dealId, productId and sellerId.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "reviewId")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "positionIndex")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(),
        "dealId")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
        "reviewRating")

    @Volatile
    private var constructorRef: Constructor<ReviewImpressionEvent>? = null

    override fun fromJson(reader: JsonReader): ReviewImpressionEvent? {
        var type: TrackerType? = null
        var section: ReviewSectionType? = null
        var subsection: ReviewSubSectionType? = null
        var reviewId: Long? = null
        var positionIndex: Int? = null
        var listCount: Int? = null
        var dealId: Long? = null
        var productId: Long? = null
        var sellerId: Long? = null
        var reviewRating: Int? = null
        // All bits start set. Only the optional keys clear bits: dealId bit 6, productId bit 7,
        // sellerId bit 8 and reviewRating bit 9. Bits 0 to 5 stay set throughout.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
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
                    // An explicit JSON null for reviewId, positionIndex or listCount is rejected
                    // at once through unexpectedNull, with the key's name.
                    reviewId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reviewId",
                        "reviewId", reader)
                }

                4 -> {
                    positionIndex = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("positionIndex",
                        "positionIndex", reader)
                }

                5 -> {
                    listCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("listCount",
                        "listCount", reader)
                }

                6 -> {
                    dealId = nullableLongAdapter.fromJson(reader)
                    // Clearing bit 6 marks dealId as seen even when its value is null. Because the
                    // declared default is also null, the field ends up with the same value either
                    // way; only the constructor path differs.
                    mask = mask and 0xffffffbf.toInt()
                }

                7 -> {
                    productId = nullableLongAdapter.fromJson(reader)
                    mask = mask and 0xffffff7f.toInt()
                }

                8 -> {
                    sellerId = nullableLongAdapter.fromJson(reader)
                    mask = mask and 0xfffffeff.toInt()
                }

                9 -> {
                    reviewRating = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xfffffdff.toInt()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffc3f is -1 with bits 6 to 9 cleared, which happens only when all four optional
        // keys were present. If productId alone is missing, mask is 0xffffffbf and 0xfffffeff and
        // 0xfffffdff combined, that is 0xfffffcbf. Bit 7 stays set, so the reflective path runs.
        return if (mask == 0xfffffc3f.toInt()) {
            ReviewImpressionEvent(
                type = type ?: throw Util.missingProperty("type", "type", reader),
                section = section ?: throw Util.missingProperty("section", "section", reader),
                subsection = subsection ?: throw Util.missingProperty("subsection", "subsection",
                    reader),
                reviewId = reviewId ?: throw Util.missingProperty("reviewId", "reviewId", reader),
                positionIndex = positionIndex ?: throw Util.missingProperty("positionIndex",
                    "positionIndex", reader),
                listCount = listCount ?: throw Util.missingProperty("listCount", "listCount",
                    reader),
                dealId = dealId,
                productId = productId,
                sellerId = sellerId,
                reviewRating = reviewRating
            )
        } else {
            // The parameter types must match the class exactly. Long::class.java and
            // javaPrimitiveType give primitive long and int for the required id and counts,
            // javaObjectType gives boxed types for the nullable ones, and the int mask and marker
            // follow. Any mismatch makes getDeclaredConstructor throw NoSuchMethodException.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<ReviewImpressionEvent> = this.constructorRef ?:
                ReviewImpressionEvent::class.java.getDeclaredConstructor(TrackerType::class.java,
                    ReviewSectionType::class.java, ReviewSubSectionType::class.java, Long::class.java,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Long::class.javaObjectType,
                    Long::class.javaObjectType, Long::class.javaObjectType, Int::class.javaObjectType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
            // Bits left set, such as bit 7 in the productId example, make the constructor use the
            // null defaults for those parameters. Required values are checked while the arguments
            // are evaluated, before the call.
            localConstructor.newInstance(
                /* 0: type = */ type ?: throw Util.missingProperty("type", "type", reader),
                /* 1: section = */ section ?: throw Util.missingProperty("section", "section", reader),
                /* 2: subsection = */ subsection ?: throw Util.missingProperty("subsection", "subsection",
                    reader),
                /* 3: reviewId = */ reviewId ?: throw Util.missingProperty("reviewId", "reviewId", reader),
                /* 4: positionIndex = */ positionIndex ?: throw
                        Util.missingProperty("positionIndex", "positionIndex", reader),
                /* 5: listCount = */ listCount ?: throw Util.missingProperty("listCount", "listCount",
                    reader),
                /* 6: dealId = */ dealId,
                /* 7: productId = */ productId,
                /* 8: sellerId = */ sellerId,
                /* 9: reviewRating = */ reviewRating,
                /* 10: mask = */ mask,
                /* 11: DefaultConstructorMarker */ null
            )
        }
    }

    /**
     * A null event is refused with the nullSafe hint. Otherwise all ten keys are written in
     * declaration order, with the optional ones handed to the nullable adapters even when null.
     */
    override fun toJson(writer: JsonWriter, value: ReviewImpressionEvent?): Unit {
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
        writer.name("reviewId")
        longAdapter.toJson(writer, value.reviewId)
        writer.name("positionIndex")
        intAdapter.toJson(writer, value.positionIndex)
        writer.name("listCount")
        intAdapter.toJson(writer, value.listCount)
        writer.name("dealId")
        nullableLongAdapter.toJson(writer, value.dealId)
        writer.name("productId")
        nullableLongAdapter.toJson(writer, value.productId)
        writer.name("sellerId")
        nullableLongAdapter.toJson(writer, value.sellerId)
        writer.name("reviewRating")
        nullableIntAdapter.toJson(writer, value.reviewRating)
        writer.endObject()
    }

    /**
     * The capacity of 43 is 21 characters for the prefix, 21 for the class name and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("ReviewImpressionEvent").append(')')
    }
}
