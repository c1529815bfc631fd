/*
 * Holds one redemption option with a required id and name and an optional amount. The generated
 * equals still compares all three fields, which keeps it consistent with the custom hashCode.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DtoRewardsRedeemOption(
  val id: Long,
  val amount: Long?,
  val name: String
) {
  // Hashes and prints in the order id, name, amount.
  override fun hashCode(): Int = (id.hashCode() * 31 + name.hashCode()) * 31 +
      (amount?.hashCode() ?: 0)

  override fun toString(): String =
      "DtoRewardsRedeemOption(id=" + id + ", name=" + name + ", amount=" + amount + ")"
}
