/*
 * Pairs an order count with a list of DtoOrder entries for JSON mapping through Moshi.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DtoOrders(
  val totalCount: Int,
  val orderList: List<DtoOrder>
)
