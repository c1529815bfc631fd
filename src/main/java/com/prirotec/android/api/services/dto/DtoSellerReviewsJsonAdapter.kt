/*
 * Converts DtoSellerReviews to and from JSON objects with Moshi, handing each field to a nested
 * adapter built once in the constructor. fromJson reads keys in any order and records in a bit
 * mask which of the five fields appeared. It then builds the object with the plain constructor,
 * or, when some field was absent, through a cached reflective default-argument constructor. toJson
 * writes all five fields in a fixed order.
 */
package com.prirotec.android.api.services.dto

import com.prirotec.android.api.services.enums.ReviewType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * [JsonAdapter] for [DtoSellerReviews].
 */
class DtoSellerReviewsJsonAdapter(moshi: Moshi) : JsonAdapter<DtoSellerReviews>() {
    /**
     * selectName returns the position of a key in this list, or -1 for an unknown key, so the
     * order here must match the numbered branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "reviewType",
        "currentPage",
        "totalPages",
        "totalResults",
        "resultSet",
    )

    private val nullableReviewTypeAdapter: JsonAdapter<ReviewType?> =
        moshi.adapter<ReviewType?>(ReviewType::class.java, emptySet(), "reviewType")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(), "currentPage")

    private val listOfDtoSellerReviewAdapter: JsonAdapter<List<DtoSellerReview>> = moshi.adapter<List<DtoSellerReview>>(
        Types.newParameterizedType(List::class.java, DtoSellerReview::class.java), emptySet(), "resultSet"
    )

    /**
     * Lookup of the default-argument constructor, filled by the first fromJson call that meets an
     * absent field and reused by later calls.
     */
    @Volatile
    private var constructorRef: Constructor<DtoSellerReviews>? = null

    override fun fromJson(reader: JsonReader): DtoSellerReviews {
        var reviewType: ReviewType? = null
        // The zeros are only placeholders: when a count is absent, its mask bit stays set and the
        // default-argument constructor ignores the value passed for it.
        var currentPage: Int? = 0
        var totalPages: Int? = 0
        var totalResults: Int? = 0
        var resultSet: List<DtoSellerReview>? = null
        // Each bit that stays set marks a parameter whose default value is used.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null is accepted here and still clears bit 0, so it
                    // overrides whatever default reviewType has.
                    reviewType = nullableReviewTypeAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    // A null result is rejected with unexpectedNull, so the three counts and
                    // resultSet may be absent but never null.
                    currentPage = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("currentPage", "currentPage", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    totalPages = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("totalPages", "totalPages", reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    totalResults = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("totalResults", "totalResults", reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    resultSet = listOfDtoSellerReviewAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("resultSet", "resultSet", reader)
                    mask0 = mask0 and 0x10.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -32 has exactly the low five bits cleared, so every field was present and the plain
        // constructor can be used without reflection. For example, JSON with only currentPage and
        // resultSet clears bits 1 and 4 of -1, giving -19, so the other path fills reviewType,
        // totalPages and totalResults from their defaults.
        if (mask0 == -32) {
            @Suppress("UNCHECKED_CAST")
            return DtoSellerReviews(
                reviewType,
                currentPage as Int,
                totalPages as Int,
                totalResults as Int,
                resultSet as List<DtoSellerReview>
            )
        } else {
            @Suppress("NAME_SHADOWING")
            var constructorRef = constructorRef
            if (constructorRef == null) {
                // Kotlin's synthetic default constructor takes the declared parameters followed by
                // the int mask and a DefaultConstructorMarker, which is passed as null.
                constructorRef = DtoSellerReviews::class.java.getDeclaredConstructor(
                    ReviewType::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            }
            return constructorRef!!.newInstance(
                reviewType,
                currentPage,
                totalPages,
                totalResults,
                resultSet,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: DtoSellerReviews?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("reviewType")
        nullableReviewTypeAdapter.toJson(writer, value.reviewType)
        writer.name("currentPage")
        intAdapter.toJson(writer, value.currentPage)
        writer.name("totalPages")
        intAdapter.toJson(writer, value.totalPages)
        writer.name("totalResults")
        intAdapter.toJson(writer, value.totalResults)
        writer.name("resultSet")
        listOfDtoSellerReviewAdapter.toJson(writer, value.resultSet)
        writer.endObject()
    }

    override fun toString(): String {
        // The initial capacity 38 is exactly the length of GeneratedJsonAdapter(DtoSellerReviews).
        return buildString(38) {
            append("GeneratedJsonAdapter(").append("DtoSellerReviews").append(')')
        }
    }
}
