/*
 * Converts DtoCreditHistoryItem to and from a JSON object of seven optional properties. fromJson
 * scans the keys once and passes each to the adapter for its type, skipping unknown keys. Any key
 * that is absent or JSON null leaves its property null. It then calls the constructor directly,
 * since no property has a default. toJson writes all seven keys in declaration order, including
 * null values. Parsing of Instant and HistoryItemType depends on the adapters that the given Moshi
 * instance supplies for those types.
 */
package com.prirotec.android.api.services.dto

import com.prirotec.android.api.services.enums.HistoryItemType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import java.time.Instant

public class DtoCreditHistoryItemJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DtoCreditHistoryItem>() {
  /**
   * Each key's position in this list is the index used in fromJson's when. For example, "amount"
   * maps to 4 and "runningBalance" maps to 5.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("createdDate",
      "janeCreditHistoryItemType", "description", "orderItemCount", "amount", "runningBalance",
      "imageUrl")

  /**
   * Resolved once when this adapter is built, so the Moshi instance passed in must already be able
   * to supply an adapter for Instant.
   */
  private val nullableInstantAdapter: JsonAdapter<Instant?> = moshi.adapter(Instant::class.java,
      emptySet(), "createdDate")

  private val nullableHistoryItemTypeAdapter: JsonAdapter<HistoryItemType?> =
      moshi.adapter(HistoryItemType::class.java, emptySet(), "janeCreditHistoryItemType")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "description")

  /**
   * Uses the boxed Int type, so a JSON null reads as null instead of failing.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "orderItemCount")

  /**
   * Shared by amount and runningBalance, just as one string adapter serves both description and
   * imageUrl.
   */
  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "amount")

  public override fun fromJson(reader: JsonReader): DtoCreditHistoryItem {
    var createdDate: Instant? = null
    var janeCreditHistoryItemType: HistoryItemType? = null
    var description: String? = null
    var orderItemCount: Int? = null
    var amount: Double? = null
    var runningBalance: Double? = null
    var imageUrl: String? = null

    reader.beginObject()
    // A repeated key overwrites the earlier value, so its last occurrence wins.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> createdDate = nullableInstantAdapter.fromJson(reader)
        1 -> janeCreditHistoryItemType = nullableHistoryItemTypeAdapter.fromJson(reader)
        2 -> description = nullableStringAdapter.fromJson(reader)
        3 -> orderItemCount = nullableIntAdapter.fromJson(reader)
        4 -> amount = nullableDoubleAdapter.fromJson(reader)
        5 -> runningBalance = nullableDoubleAdapter.fromJson(reader)
        6 -> imageUrl = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return DtoCreditHistoryItem(
        createdDate = createdDate,
        janeCreditHistoryItemType = janeCreditHistoryItemType,
        description = description,
        orderItemCount = orderItemCount,
        amount = amount,
        runningBalance = runningBalance,
        imageUrl = imageUrl
    )
  }

  public override fun toJson(writer: JsonWriter, value_: DtoCreditHistoryItem?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("createdDate")
    nullableInstantAdapter.toJson(writer, value_.createdDate)
    writer.name("janeCreditHistoryItemType")
    nullableHistoryItemTypeAdapter.toJson(writer, value_.janeCreditHistoryItemType)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("orderItemCount")
    nullableIntAdapter.toJson(writer, value_.orderItemCount)
    writer.name("amount")
    nullableDoubleAdapter.toJson(writer, value_.amount)
    writer.name("runningBalance")
    nullableDoubleAdapter.toJson(writer, value_.runningBalance)
    writer.name("imageUrl")
    nullableStringAdapter.toJson(writer, value_.imageUrl)
    writer.endObject()
  }

  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("DtoCreditHistoryItem").append(')') }
}
