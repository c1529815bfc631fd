/*
 * Converts DtoRecommendCounts to and from a JSON object through Moshi. fromJson matches each key
 * against a fixed options table, and the key's position in that table picks the field. Unknown
 * keys are skipped, and keys that are absent leave their count null. toJson writes all three keys,
 * including null ones, and it throws on a null value unless the adapter is wrapped with nullSafe.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DtoRecommendCountsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DtoRecommendCounts>() {
  /**
   * The index order here must match the when branches in fromJson: 0 is customersVoted, 1 is
   * customersRecommend and 2 is customersDontRecommend.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("customersVoted",
      "customersRecommend", "customersDontRecommend")

  /**
   * One boxed-Int adapter serves all three fields, so a JSON null decodes to a null count rather
   * than throwing.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "customersVoted")

  override fun fromJson(reader: JsonReader): DtoRecommendCounts {
    var customersVoted: Int? = null
    var customersRecommend: Int? = null
    var customersDontRecommend: Int? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> customersVoted = nullableIntAdapter.fromJson(reader)
        1 -> customersRecommend = nullableIntAdapter.fromJson(reader)
        2 -> customersDontRecommend = nullableIntAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return DtoRecommendCounts(
        customersVoted = customersVoted,
        customersRecommend = customersRecommend,
        customersDontRecommend = customersDontRecommend
    )
  }

  override fun toJson(writer: JsonWriter, value: DtoRecommendCounts?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("customersVoted")
    nullableIntAdapter.toJson(writer, value.customersVoted)
    writer.name("customersRecommend")
    nullableIntAdapter.toJson(writer, value.customersRecommend)
    writer.name("customersDontRecommend")
    nullableIntAdapter.toJson(writer, value.customersDontRecommend)
    writer.endObject()
  }

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("DtoRecommendCounts").append(')') }
}
