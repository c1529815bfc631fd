/*
 * Reports the points redeemed and the credit amount, both as non-null Long values.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DtoRewardsRedeemResponse(
  val pointsRedeemed: Long,
  val creditAmount: Long
)
