/*
 * Converts DtoFavoriteCache to and from a JSON object with two required arrays of numbers,
 * upcomingDealIds and liveDealIds. Both arrays go through one List<Long> adapter. fromJson fills
 * locals while scanning the keys in any order. It builds the cache only after endObject and throws
 * if either array is absent or null. toJson writes the two keys in declaration order.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class DtoFavoriteCacheJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DtoFavoriteCache>() {
  private val options: JsonReader.Options = JsonReader.Options.of("upcomingDealIds",
      "liveDealIds")

  /**
   * javaObjectType gives java.lang.Long, the boxed element type that a List<Long> holds at
   * runtime, because a type argument cannot be a primitive.
   */
  private val listOfLongAdapter: JsonAdapter<List<Long>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      Long::class.javaObjectType), emptySet(), "upcomingDealIds")

  override fun fromJson(reader: JsonReader): DtoFavoriteCache {
    var upcomingDealIds: List<Long>? = null
    var liveDealIds: List<Long>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An empty array is accepted and yields an empty list. Only null or absence fails.
          upcomingDealIds = listOfLongAdapter.fromJson(reader) ?: throw Util.unexpectedNull("upcomingDealIds",
              "upcomingDealIds", reader)
        }
        1 -> {
          liveDealIds = listOfLongAdapter.fromJson(reader) ?: throw Util.unexpectedNull("liveDealIds",
              "liveDealIds", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return DtoFavoriteCache(
        upcomingDealIds = upcomingDealIds ?: throw Util.missingProperty("upcomingDealIds",
            "upcomingDealIds", reader),
        liveDealIds = liveDealIds ?: throw Util.missingProperty("liveDealIds", "liveDealIds",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: DtoFavoriteCache?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("upcomingDealIds")
    listOfLongAdapter.toJson(writer, value_.upcomingDealIds)
    writer.name("liveDealIds")
    listOfLongAdapter.toJson(writer, value_.liveDealIds)
    writer.endObject()
  }

  /**
   * 38 is 21 prefix characters, plus 16 for DtoFavoriteCache, plus 1 closing parenthesis.
   */
  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("DtoFavoriteCache").append(')') }
}
