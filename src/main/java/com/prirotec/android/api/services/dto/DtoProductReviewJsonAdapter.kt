/*
 * Converts DtoProductReview to and from a JSON object with twelve fixed keys. Each key has a typed
 * adapter, and adapters are shared where fields share a type. fromJson collects values into
 * nullable locals and then builds the review, throwing if a required field (reviewableDealId,
 * dealId, rating) is absent or explicitly null. toJson writes every key in the same fixed order.
 */
package com.prirotec.android.api.services.dto

import com.prirotec.android.api.services.adapters.IntSafe
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DtoProductReviewJsonAdapter(moshi: Moshi) : JsonAdapter<DtoProductReview>() {
  /**
   * The position of each name here is the index that selectName returns, so this order must match
   * the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("reviewId", "reviewableDealId",
      "dealId", "sellerName", "productName", "productThumbnail", "body", "rating",
      "sizeRating", "shoeWidthRating", "customerRecommendsProduct",
      "dynamicReviewFields")

  /**
   * This adapter is shared by reviewId, sizeRating and shoeWidthRating, and it accepts JSON null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
      emptySet(), "reviewId")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType,
      emptySet(), "reviewableDealId")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType,
      emptySet(), "dealId")

  /**
   * This adapter is shared by the four optional string fields: sellerName, productName,
   * productThumbnail and body.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(
      String::class.java, emptySet(), "sellerName")

  /**
   * Because of the IntSafe qualifier, Moshi looks up the adapter registered for that annotation,
   * so rating may parse differently from dealId even though both are Int.
   */
  private val intAtIntSafeAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType,
      setOf(IntSafe()), "rating")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "customerRecommendsProduct")

  private val nullableDtoReviewFieldsAdapter: JsonAdapter<DtoReviewFields?> =
      moshi.adapter<DtoReviewFields?>(DtoReviewFields::class.java, emptySet(), "dynamicReviewFields")

  /**
   * Every field starts as null. Optional fields that never appear stay null, and the required ones
   * are checked only after the whole object is read.
   */
  override fun fromJson(reader: JsonReader): DtoProductReview? {
    var reviewId: Int? = null
    var reviewableDealId: Long? = null
    var dealId: Int? = null
    var sellerName: String? = null
    var productName: String? = null
    var productThumbnail: String? = null
    var body: String? = null
    var rating: Int? = null
    var sizeRating: Int? = null
    var shoeWidthRating: Int? = null
    var customerRecommendsProduct: Boolean? = null
    var dynamicReviewFields: DtoReviewFields? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, so the last occurrence wins.
      when (reader.selectName(options)) {
        0 -> reviewId = nullableIntAdapter.fromJson(reader)
        // A required primitive field rejects an explicit JSON null at once, with the path from the
        // reader.
        1 -> {
          reviewableDealId = longAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("reviewableDealId", "reviewableDealId", reader)
        }
        2 -> {
          dealId = intAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("dealId", "dealId", reader)
        }
        3 -> sellerName = nullableStringAdapter.fromJson(reader)
        4 -> productName = nullableStringAdapter.fromJson(reader)
        5 -> productThumbnail = nullableStringAdapter.fromJson(reader)
        6 -> body = nullableStringAdapter.fromJson(reader)
        7 -> {
          rating = intAtIntSafeAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("rating", "rating", reader)
        }
        8 -> sizeRating = nullableIntAdapter.fromJson(reader)
        9 -> shoeWidthRating = nullableIntAdapter.fromJson(reader)
        10 -> customerRecommendsProduct = nullableBooleanAdapter.fromJson(reader)
        // dynamicReviewFields is decoded by whatever adapter Moshi resolves for DtoReviewFields,
        // and a JSON null gives null.
        11 -> dynamicReviewFields = nullableDtoReviewFieldsAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // The constructor has no defaults, so each absent optional field is passed as null. A missing
    // required field throws a missing-property error that names the key.
    return DtoProductReview(
        reviewId, reviewableDealId ?: throw Util.missingProperty("reviewableDealId",
        "reviewableDealId", reader), dealId ?: throw Util.missingProperty("dealId", "dealId", reader)
        , sellerName, productName, productThumbnail, body, rating ?: throw
    Util.missingProperty("rating", "rating", reader), sizeRating, shoeWidthRating,
        customerRecommendsProduct, dynamicReviewFields
    )
  }

  override fun toJson(writer: JsonWriter, value: DtoProductReview?) {
    // A null review is rejected, so callers that need null output must wrap this adapter with
    // nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    // All keys are written even when their values are null. Whether those null entries show up in
    // the output depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("reviewId")
    nullableIntAdapter.toJson(writer, value.reviewId)
    writer.name("reviewableDealId")
    longAdapter.toJson(writer, value.reviewableDealId)
    writer.name("dealId")
    intAdapter.toJson(writer, value.dealId)
    writer.name("sellerName")
    nullableStringAdapter.toJson(writer, value.sellerName)
    writer.name("productName")
    nullableStringAdapter.toJson(writer, value.productName)
    writer.name("productThumbnail")
    nullableStringAdapter.toJson(writer, value.productThumbnail)
    writer.name("body")
    nullableStringAdapter.toJson(writer, value.body)
    writer.name("rating")
    intAtIntSafeAdapter.toJson(writer, value.rating)
    writer.name("sizeRating")
    nullableIntAdapter.toJson(writer, value.sizeRating)
    writer.name("shoeWidthRating")
    nullableIntAdapter.toJson(writer, value.shoeWidthRating)
    writer.name("customerRecommendsProduct")
    nullableBooleanAdapter.toJson(writer, value.customerRecommendsProduct)
    writer.name("dynamicReviewFields")
    nullableDtoReviewFieldsAdapter.toJson(writer, value.dynamicReviewFields)
    writer.endObject()
  }

  /**
   * The capacity of 38 matches the length of the string that is built.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("DtoProductReview").append(')')
  }
}
