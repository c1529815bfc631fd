/*
 * Holds a required code string and a boolean state for JSON exchange.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DtoCommunicationMethod(
  val code: String,
  val state: Boolean
)
