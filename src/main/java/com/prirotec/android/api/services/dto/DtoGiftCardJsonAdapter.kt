/*
 * Moshi adapter for DtoGiftCard that maps the JSON key giftCardDeliveryType to the type property.
 * It hands the nested deal object to the DtoDeal adapter taken from the Moshi instance.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DtoGiftCardJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DtoGiftCard>() {
  private val options: JsonReader.Options = JsonReader.Options.of("giftCardDeliveryType", "deal")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "type")

  private val nullableDtoDealAdapter: JsonAdapter<DtoDeal?> = moshi.adapter(DtoDeal::class.java,
      emptySet(), "deal")

  override fun fromJson(reader: JsonReader): DtoGiftCard {
    var type: String? = null
    var deal: DtoDeal? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> type = nullableStringAdapter.fromJson(reader)
        // A missing or null deal stays null, so a gift card without a deal still parses.
        1 -> deal = nullableDtoDealAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return DtoGiftCard(
        type = type,
        deal = deal
    )
  }

  override fun toJson(writer: JsonWriter, value_: DtoGiftCard?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Written under the JSON name rather than the property name, so the output reads back through
    // fromJson.
    writer.name("giftCardDeliveryType")
    nullableStringAdapter.toJson(writer, value_.type)
    writer.name("deal")
    nullableDtoDealAdapter.toJson(writer, value_.deal)
    writer.endObject()
  }

  /**
   * 33 is the exact length of GeneratedJsonAdapter(DtoGiftCard).
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("DtoGiftCard").append(')') }
}
