/*
 * Holds one rewards history entry, in which only actionName may be null.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass
import java.time.Instant

@JsonClass(generateAdapter = true)
data class DtoRewardsHistoryItem(
  val createdAt: Instant,
  val date: Instant,
  val action: String,
  val points: Long,
  val status: String,
  val actionName: String?
)
