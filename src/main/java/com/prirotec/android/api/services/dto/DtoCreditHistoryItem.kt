/*
 * Describes one credit history entry. Every property is nullable, so its adapter accepts any
 * subset of keys and JSON null for each.
 */
package com.prirotec.android.api.services.dto

import com.prirotec.android.api.services.enums.HistoryItemType
import com.squareup.moshi.JsonClass

import java.time.Instant

@JsonClass(generateAdapter = true)
data class DtoCreditHistoryItem(
  val createdDate: Instant?,
  val janeCreditHistoryItemType: HistoryItemType?,
  val description: String?,
  val orderItemCount: Int?,
  val amount: Double?,
  val runningBalance: Double?,
  val imageUrl: String?
)
