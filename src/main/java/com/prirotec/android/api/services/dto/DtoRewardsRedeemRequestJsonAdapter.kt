/*
 * Reads and writes DtoRewardsRedeemRequest as an object with a single optional email member. Every
 * other member is skipped when reading.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DtoRewardsRedeemRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DtoRewardsRedeemRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("email")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "email")

  override fun fromJson(reader: JsonReader): DtoRewardsRedeemRequest {
    var email: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // email may be null or absent; both cases leave it null, so reading never fails on a
        // missing email.
        0 -> email = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return DtoRewardsRedeemRequest(
        email = email
    )
  }

  /**
   * Always writes the email name, even when the value is null, and rejects a null request instead
   * of writing null.
   */
  override fun toJson(writer: JsonWriter, value_: DtoRewardsRedeemRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("email")
    nullableStringAdapter.toJson(writer, value_.email)
    writer.endObject()
  }

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("DtoRewardsRedeemRequest").append(')')
  }
}
