/*
 * Holds three nullable Long ids, each optional in JSON.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DtoRebookSubject(
  val dealId: Long?,
  val productId: Long?,
  val variantId: Long?
)
