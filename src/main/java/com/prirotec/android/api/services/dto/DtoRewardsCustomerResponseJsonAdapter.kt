/*
 * Converts DtoRewardsCustomerResponse to and from a JSON object with four optional members,
 * handing each member to a nested adapter that is looked up from the Moshi instance once, at
 * construction, and reused on every call. fromJson accepts the names in any order and matches each
 * one to an index in the options table. If a name repeats, the last value wins. Any member that
 * never appears becomes null. toJson always writes all four names in a fixed order. What a null
 * member turns into is left to the nested adapter and the writer.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class DtoRewardsCustomerResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DtoRewardsCustomerResponse>() {
  /**
   * The position of each name here is the index that selectName returns, so the names must stay in
   * the same order as the branches 0 to 3 in fromJson. If they drift apart, values land in the
   * wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("customerDetails", "vipTiers",
      "redemptionOptions", "campaigns")

  private val nullableDtoRewardsCustomerDetailsAdapter: JsonAdapter<DtoRewardsCustomerDetails?> =
      moshi.adapter(DtoRewardsCustomerDetails::class.java, emptySet(), "customerDetails")

  private val nullableListOfDtoRewardsVipTierAdapter: JsonAdapter<List<DtoRewardsVipTier>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, DtoRewardsVipTier::class.java),
      emptySet(), "vipTiers")

  private val nullableListOfDtoRewardsRedeemOptionAdapter:
      JsonAdapter<List<DtoRewardsRedeemOption>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, DtoRewardsRedeemOption::class.java),
      emptySet(), "redemptionOptions")

  private val nullableListOfDtoCampaignOptionAdapter: JsonAdapter<List<DtoCampaignOption>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, DtoCampaignOption::class.java),
      emptySet(), "campaigns")

  override fun fromJson(reader: JsonReader): DtoRewardsCustomerResponse {
    var customerDetails: DtoRewardsCustomerDetails? = null
    var vipTiers: List<DtoRewardsVipTier>? = null
    var redemptionOptions: List<DtoRewardsRedeemOption>? = null
    var campaigns: List<DtoCampaignOption>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // selectName consumes a matching name and returns its index; for an unlisted name it returns
      // -1 and leaves the name unread.
      when (reader.selectName(options)) {
        0 -> customerDetails = nullableDtoRewardsCustomerDetailsAdapter.fromJson(reader)
        1 -> vipTiers = nullableListOfDtoRewardsVipTierAdapter.fromJson(reader)
        2 -> redemptionOptions = nullableListOfDtoRewardsRedeemOptionAdapter.fromJson(reader)
        3 -> campaigns = nullableListOfDtoCampaignOptionAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value of an unknown name must also be consumed, or the next pass of the loop would
          // meet a value where it expects a name.
          reader.skipValue()
        }
      }
    }
    // Closes the object only after hasNext reports no more members, which leaves the reader
    // positioned after this object for the caller.
    reader.endObject()
    return DtoRewardsCustomerResponse(
        customerDetails = customerDetails,
        vipTiers = vipTiers,
        redemptionOptions = redemptionOptions,
        campaigns = campaigns
    )
  }

  /**
   * A null response is rejected rather than written, so callers that need to write null must use a
   * null-safe wrapper of this adapter.
   */
  override fun toJson(writer: JsonWriter, value_: DtoRewardsCustomerResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("customerDetails")
    nullableDtoRewardsCustomerDetailsAdapter.toJson(writer, value_.customerDetails)
    writer.name("vipTiers")
    nullableListOfDtoRewardsVipTierAdapter.toJson(writer, value_.vipTiers)
    writer.name("redemptionOptions")
    nullableListOfDtoRewardsRedeemOptionAdapter.toJson(writer, value_.redemptionOptions)
    writer.name("campaigns")
    nullableListOfDtoCampaignOptionAdapter.toJson(writer, value_.campaigns)
    writer.endObject()
  }

  /**
   * The capacity 48 matches the finished text exactly: 21 characters for the prefix, 26 for the
   * type name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("DtoRewardsCustomerResponse").append(')')
  }
}
