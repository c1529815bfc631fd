/*
 * Holds a total count defaulting to 0 and optional history items.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DtoCreditHistory(
  val totalCount: Int = 0,
  val historyItems: List<DtoCreditHistoryItem>? = null
)
