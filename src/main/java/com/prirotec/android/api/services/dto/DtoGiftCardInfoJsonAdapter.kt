/*
 * Converts DtoGiftCardInfo to and from JSON with Moshi, using one Long adapter and one String
 * adapter for all seven fields. Every property is nullable and has no default, so parsing collects
 * the values present, leaves the rest null and calls the constructor, which then parses the
 * delivery date. Writing emits all seven keys and puts the date string under deliveryDate.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DtoGiftCardInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DtoGiftCardInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("amountValueId", "deliveryDate",
      "designValueId", "message", "recipientEmail", "recipientName", "senderName")

  /**
   * Shared by amountValueId and designValueId.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "amountValueId")

  /**
   * Shared by the five String fields, including the raw date.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "deliveryDateString")

  override fun fromJson(reader: JsonReader): DtoGiftCardInfo {
    var amountValueId: Long? = null
    var deliveryDateString: String? = null
    var designValueId: Long? = null
    var message: String? = null
    var recipientEmail: String? = null
    var recipientName: String? = null
    var senderName: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> amountValueId = nullableLongAdapter.fromJson(reader)
        // Stored unparsed here; DtoGiftCardInfo converts it to a LocalDate when constructed.
        1 -> deliveryDateString = nullableStringAdapter.fromJson(reader)
        2 -> designValueId = nullableLongAdapter.fromJson(reader)
        3 -> message = nullableStringAdapter.fromJson(reader)
        4 -> recipientEmail = nullableStringAdapter.fromJson(reader)
        5 -> recipientName = nullableStringAdapter.fromJson(reader)
        6 -> senderName = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown keys are skipped together with their values; a repeated known key overwrites
          // the earlier value.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return DtoGiftCardInfo(
        amountValueId = amountValueId,
        deliveryDateString = deliveryDateString,
        designValueId = designValueId,
        message = message,
        recipientEmail = recipientEmail,
        recipientName = recipientName,
        senderName = senderName
    )
  }

  override fun toJson(writer: JsonWriter, value_: DtoGiftCardInfo?) {
    // Null values are rejected here, so callers wanting null output must wrap the adapter with
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("amountValueId")
    nullableLongAdapter.toJson(writer, value_.amountValueId)
    writer.name("deliveryDate")
    nullableStringAdapter.toJson(writer, value_.deliveryDateString)
    writer.name("designValueId")
    nullableLongAdapter.toJson(writer, value_.designValueId)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.name("recipientEmail")
    nullableStringAdapter.toJson(writer, value_.recipientEmail)
    writer.name("recipientName")
    nullableStringAdapter.toJson(writer, value_.recipientName)
    writer.name("senderName")
    nullableStringAdapter.toJson(writer, value_.senderName)
    writer.endObject()
  }

  /**
   * 37 is the exact length of GeneratedJsonAdapter(DtoGiftCardInfo).
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("DtoGiftCardInfo").append(')') }
}
