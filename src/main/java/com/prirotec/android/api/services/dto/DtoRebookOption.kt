/*
 * Holds one option pair with required ids and an optional name and value.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DtoRebookOption(
  val optionId: Long,
  val optionValueId: Long,
  val name: String?,
  val value: String?
)
