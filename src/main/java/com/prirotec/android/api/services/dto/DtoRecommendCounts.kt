/*
 * Serializable holder for three optional customer recommendation counts, decoded by Moshi's
 * generated adapter.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class DtoRecommendCounts(
  val customersVoted: Int?,
  val customersRecommend: Int?,
  val customersDontRecommend: Int?
): Serializable
