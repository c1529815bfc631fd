/*
 * Request body for redeeming, carrying only an optional email.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DtoRewardsRedeemRequest(
  val email: String?
)
