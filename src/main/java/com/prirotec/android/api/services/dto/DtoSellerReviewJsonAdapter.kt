/*
 * Converts DtoSellerReview to and from JSON with Moshi, mapping each of its eighteen keys to the
 * property of the same name. Reading walks the object once, matching keys against a prebuilt
 * options table, decoding each value with a per-type adapter and recording in a bitmask which
 * properties were seen. If all eighteen were seen, the normal constructor is called. Otherwise the
 * Kotlin defaults constructor is looked up reflectively, cached, and given the mask so that
 * missing properties take their declared defaults. Writing emits all eighteen keys in declaration
 * order.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.time.Instant

class DtoSellerReviewJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DtoSellerReview>() {
    /**
     * Key order here fixes the index selectName returns, from 0 for reviewId to 17 for
     * sellerResponseDate, and both the when branches in fromJson and the mask bits depend on that
     * order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("reviewId", "reviewableDealId",
        "dealId", "sellerName", "productId", "productName", "productThumbnail", "body", "rating",
        "sizeRating", "shoeWidthRating", "customerRecommendsProduct", "customerFirstName",
        "customerAccountId", "customerEmail", "createdDate", "sellerResponse", "sellerResponseDate")

    /**
     * There is one adapter per value type, shared by all properties of that type; this primitive
     * one serves the three non-null id fields.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "reviewId")

    /**
     * Shared by all seven String? properties, so one lookup covers them.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "sellerName")

    /**
     * Boxed type, used for productId and customerAccountId, whose decoded values may be null.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "productId")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "rating")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
        "sizeRating")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "customerRecommendsProduct")

    /**
     * Shared by createdDate and sellerResponseDate; how an Instant is encoded is decided by
     * whatever adapter the given Moshi instance supplies for it.
     */
    private val nullableInstantAdapter: JsonAdapter<Instant?> = moshi.adapter(Instant::class.java,
        emptySet(), "createdDate")

    /**
     * Lazily filled cache of the defaults constructor; it is volatile so other threads see the
     * stored reference, and a race at worst repeats the reflective lookup.
     */
    @Volatile
    private var constructorRef: Constructor<DtoSellerReview>? = null

    /**
     * Capacity 37 is the exact length of the result: 21 characters for the prefix, 15 for the
     * class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("DtoSellerReview").append(')')
    }

    /**
     * Reads one JSON object; a repeated key overwrites the earlier value, unknown keys are
     * skipped, and JSON null on reviewId, reviewableDealId, dealId or rating stops parsing with
     * the error from Util.unexpectedNull.
     */
    override fun fromJson(reader: JsonReader): DtoSellerReview {
        // Non-null properties are held in nullable locals so the adapter result can be
        // null-checked. Their starting values never reach the object: the direct constructor runs
        // only when every key was read, and the defaults constructor ignores any argument whose
        // mask bit is set.
        var reviewId: Long? = 0L
        var reviewableDealId: Long? = 0L
        var dealId: Long? = 0L
        var sellerName: String? = null
        var productId: Long? = null
        var productName: String? = null
        var productThumbnail: String? = null
        var body: String? = null
        var rating: Int? = 0
        var sizeRating: Int? = null
        var shoeWidthRating: Int? = null
        var customerRecommendsProduct: Boolean? = null
        var customerFirstName: String? = null
        var customerAccountId: Long? = null
        var customerEmail: String? = null
        var createdDate: Instant? = null
        var sellerResponse: String? = null
        var sellerResponseDate: Instant? = null
        // Bits still set mark properties missing from the JSON, left to the constructor defaults
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for a name not in the table.
            when (reader.selectName(options)) {
                0 -> {
                    reviewId = longAdapter.fromJson(reader)
                    // A JSON null is rejected here rather than passed on, because reviewId is a
                    // non-null Long.
                    if (reviewId == null) {
                        throw Util.unexpectedNull("reviewId", "reviewId", reader)
                    }

                    // Clearing bit 0 marks reviewId as supplied; bit n belongs to options index n,
                    // so index 8 (rating) clears 0x100.
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    reviewableDealId = longAdapter.fromJson(reader)
                    if (reviewableDealId == null) {
                        throw Util.unexpectedNull("reviewableDealId", "reviewableDealId", reader)
                    }

                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    dealId = longAdapter.fromJson(reader)
                    if (dealId == null) {
                        throw Util.unexpectedNull("dealId", "dealId", reader)
                    }

                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    sellerName = nullableStringAdapter.fromJson(reader)
                    // Nullable properties accept JSON null and still clear their bit, so an
                    // explicit null counts as supplied.
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    productId = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    productName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    productThumbnail = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    body = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    rating = intAdapter.fromJson(reader)
                    if (rating == null) {
                        throw Util.unexpectedNull("rating", "rating", reader)
                    }

                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    sizeRating = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    shoeWidthRating = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    customerRecommendsProduct = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x800.inv()
                }
                12 -> {
                    customerFirstName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1000.inv()
                }
                13 -> {
                    customerAccountId = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2000.inv()
                }
                14 -> {
                    customerEmail = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4000.inv()
                }
                15 -> {
                    createdDate = nullableInstantAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8000.inv()
                }
                16 -> {
                    sellerResponse = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10000.inv()
                }
                17 -> {
                    sellerResponseDate = nullableInstantAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20000.inv()
                }
                -1 -> {
                    // selectName leaves an unmatched name unconsumed, so both the name and its
                    // value are skipped to reach the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -262144 is -1 with its low 18 bits cleared, meaning every key was present, so the plain
        // constructor applies and the !! assertions cannot fail. If only body was missing, bit
        // 0x80 stays set, mask0 is -262016 and the defaults path runs.
        return if (mask0 == -262144) {
            DtoSellerReview(
                reviewId = reviewId!!,
                reviewableDealId = reviewableDealId!!,
                dealId = dealId!!,
                sellerName = sellerName,
                productId = productId,
                productName = productName,
                productThumbnail = productThumbnail,
                body = body,
                rating = rating!!,
                sizeRating = sizeRating,
                shoeWidthRating = shoeWidthRating,
                customerRecommendsProduct = customerRecommendsProduct,
                customerFirstName = customerFirstName,
                customerAccountId = customerAccountId,
                customerEmail = customerEmail,
                createdDate = createdDate,
                sellerResponse = sellerResponse,
                sellerResponseDate = sellerResponseDate
            )
        } else {
            // The Kotlin defaults constructor takes the 18 property values, then an int mask and a
            // marker parameter. The types listed must match the declared ones exactly, primitive
            // for non-null and boxed for nullable, or getDeclaredConstructor throws
            // NoSuchMethodException.
            val localConstructor: Constructor<DtoSellerReview> = this.constructorRef ?:
                DtoSellerReview::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, String::class
                    .java, Long::class.javaObjectType, String::class.java, String::class.java, String::class
                    .java,
                        Integer::class.javaPrimitiveType, Integer::class.java,
                        Integer::class.java, Boolean::class.javaObjectType, String::class.java, Long::class
                    .javaObjectType,
                        String::class.java, Instant::class.java, String::class.java, Instant::class
                    .java,
                        Integer::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                            this.constructorRef = it
                        }
            // Arguments follow declaration order, then the mask and null for the marker; each set
            // mask bit makes the constructor use that property's declared default in place of the
            // passed value.
            localConstructor.newInstance(
                reviewId,    // reviewId: kotlin.Long
                reviewableDealId,    // reviewableDealId: kotlin.Long
                dealId,    // dealId: kotlin.Long
                sellerName,    // sellerName: kotlin.String?
                productId,    // productId: kotlin.Long?
                productName,    // productName: kotlin.String?
                productThumbnail,    // productThumbnail: kotlin.String?
                body,    // body: kotlin.String?
                rating,    // rating: kotlin.Int
                sizeRating,    // sizeRating: kotlin.Int?
                shoeWidthRating,    // shoeWidthRating: kotlin.Int?
                customerRecommendsProduct,    // customerRecommendsProduct: kotlin.Boolean?
                customerFirstName,    // customerFirstName: kotlin.String?
                customerAccountId,    // customerAccountId: kotlin.Long?
                customerEmail,    // customerEmail: kotlin.String?
                createdDate,    // createdDate: java.time.Instant?
                sellerResponse,    // sellerResponse: kotlin.String?
                sellerResponseDate,    // sellerResponseDate: java.time.Instant?
                mask0,
                null
            )
        }
    }

    /**
     * Writes every property under its JSON key in declaration order with the same shared adapters
     * used for reading, so these names must stay in step with options.
     */
    override fun toJson(writer: JsonWriter, value: DtoSellerReview?) {
        // A null value is rejected rather than written as JSON null; callers that need null
        // support wrap this adapter with nullSafe().
        value ?: throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("reviewId")
        longAdapter.toJson(writer, value.reviewId)
        writer.name("reviewableDealId")
        longAdapter.toJson(writer, value.reviewableDealId)
        writer.name("dealId")
        longAdapter.toJson(writer, value.dealId)
        writer.name("sellerName")
        nullableStringAdapter.toJson(writer, value.sellerName)
        writer.name("productId")
        nullableLongAdapter.toJson(writer, value.productId)
        writer.name("productName")
        nullableStringAdapter.toJson(writer, value.productName)
        writer.name("productThumbnail")
        nullableStringAdapter.toJson(writer, value.productThumbnail)
        writer.name("body")
        nullableStringAdapter.toJson(writer, value.body)
        writer.name("rating")
        intAdapter.toJson(writer, value.rating)
        writer.name("sizeRating")
        nullableIntAdapter.toJson(writer, value.sizeRating)
        writer.name("shoeWidthRating")
        nullableIntAdapter.toJson(writer, value.shoeWidthRating)
        writer.name("customerRecommendsProduct")
        nullableBooleanAdapter.toJson(writer, value.customerRecommendsProduct)
        writer.name("customerFirstName")
        nullableStringAdapter.toJson(writer, value.customerFirstName)
        writer.name("customerAccountId")
        nullableLongAdapter.toJson(writer, value.customerAccountId)
        writer.name("customerEmail")
        nullableStringAdapter.toJson(writer, value.customerEmail)
        writer.name("createdDate")
        nullableInstantAdapter.toJson(writer, value.createdDate)
        writer.name("sellerResponse")
        nullableStringAdapter.toJson(writer, value.sellerResponse)
        writer.name("sellerResponseDate")
        nullableInstantAdapter.toJson(writer, value.sellerResponseDate)
        writer.endObject()
    }
}
