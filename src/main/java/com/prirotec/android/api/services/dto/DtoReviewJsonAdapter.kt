/*
 * Converts DtoReview to and from a JSON object with eight keys: dealId is required and the other
 * seven are nullable. fromJson reads keys in any order, skips unknown ones, and tracks in a bit
 * mask whether body and id were present. When both were present it calls the constructor directly.
 * Otherwise it uses reflection to call the Kotlin constructor that fills defaults for every
 * parameter whose mask bit is still set, looked up once and cached in constructorRef. toJson
 * writes all eight keys, with JSON null for null values.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DtoReviewJsonAdapter(moshi: Moshi) : JsonAdapter<DtoReview>() {
    /**
     * The index order here fixes the when branches in fromJson: 6 is body and 7 is id, matching
     * mask bits 0x40 and 0x80.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("dealId", "reviewableDealId",
            "rating", "sizeRating", "shoeWidthRating", "customerRecommendsProduct", "body", "id")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
            "dealId")

    /**
     * Uses the boxed Long type, so a JSON null reads as null instead of failing.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
            emptySet(), "reviewableDealId")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "rating")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "customerRecommendsProduct")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "body")

    @Volatile
    private var constructorRef: Constructor<DtoReview>? = null

    override fun fromJson(reader: JsonReader): DtoReview {
        // -1 sets every bit. A cleared bit means that parameter's value was supplied, and a bit
        // left set means its default applies.
        var mask = -1
        var dealId: Int? = null
        var reviewableDealId: Long? = null
        var rating: Int? = null
        var sizeRating: Int? = null
        var shoeWidthRating: Int? = null
        var customerRecommendsProduct: Boolean? = null
        var body: String? = null
        var id: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    dealId =
                            intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dealId", "dealId",
                                    reader)
                }
                // These keys clear no mask bit, so when they are absent they are passed as null
                // rather than as a default.
                1 -> reviewableDealId = nullableLongAdapter.fromJson(reader)
                2 -> rating = nullableIntAdapter.fromJson(reader)
                3 -> sizeRating = nullableIntAdapter.fromJson(reader)
                4 -> shoeWidthRating = nullableIntAdapter.fromJson(reader)
                5 -> customerRecommendsProduct = nullableBooleanAdapter.fromJson(reader)
                6 -> {
                    body = nullableStringAdapter.fromJson(reader)
                    // Clearing 0x40 records that body, parameter index 6, was present, even when
                    // its value is null.
                    mask = mask and 0x40.inv()
                }
                7 -> {
                    id = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0x80.inv()
                }
            }
        }
        reader.endObject()
        // -193 is -1 with bits 0x40 and 0x80 cleared (-1 - 64 - 128), so this branch runs only
        // when both body and id appeared.
        return if (mask == -193) {
            DtoReview(
                    dealId = dealId ?: throw Util.missingProperty("dealId", "dealId", reader),
                    reviewableDealId = reviewableDealId,
                    rating = rating,
                    sizeRating = sizeRating,
                    shoeWidthRating = shoeWidthRating,
                    customerRecommendsProduct = customerRecommendsProduct,
                    body = body,
                    id = id)
        } else {
            // The parameter types must match DtoReview's constructor followed by the trailing int
            // mask and the marker; a mismatch fails with NoSuchMethodException on first use.
            val localConstructor: Constructor<DtoReview> = this.constructorRef ?:
                    DtoReview::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                    Long::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
                            Int::class.javaObjectType, Boolean::class.javaObjectType,
                            String::class.java, Int::class.javaObjectType, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER)
                            .also { this.constructorRef = it }
            // Example: JSON with dealId and body but no id leaves mask at -65, so bit 0x80 stays
            // set and id takes DtoReview's default; the final null fills the marker slot.
            localConstructor.newInstance(
                    dealId ?: throw Util.missingProperty("dealId", "dealId", reader),
                    reviewableDealId,
                    rating,
                    sizeRating,
                    shoeWidthRating,
                    customerRecommendsProduct,
                    body,
                    id,
                    mask,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: DtoReview?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("dealId")
        intAdapter.toJson(writer, value_.dealId)

        writer.name("reviewableDealId")
        nullableLongAdapter.toJson(writer, value_.reviewableDealId)

        writer.name("rating")
        nullableIntAdapter.toJson(writer, value_.rating)

        writer.name("sizeRating")
        nullableIntAdapter.toJson(writer, value_.sizeRating)

        writer.name("shoeWidthRating")
        nullableIntAdapter.toJson(writer, value_.shoeWidthRating)

        writer.name("customerRecommendsProduct")
        nullableBooleanAdapter.toJson(writer, value_.customerRecommendsProduct)

        writer.name("body")
        nullableStringAdapter.toJson(writer, value_.body)

        writer.name("id")
        nullableIntAdapter.toJson(writer, value_.id)

        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(DtoReview)"
    }
}
