/*
 * Wraps a list of DtoRebook entries that may be null or absent.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DtoRebookResponse(
  val subscriptions: List<DtoRebook>?
)
