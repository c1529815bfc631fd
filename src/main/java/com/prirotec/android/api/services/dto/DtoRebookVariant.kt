/*
 * Carries a nullable text value and a nullable list of options.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DtoRebookVariant(
  val valueText: String?,
  val options: List<DtoRebookOption>?
)
