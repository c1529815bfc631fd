/*
 * Holds a creator's type and data; Moshi generates its adapter, and type defaults to "user".
 */
package com.dranebex.core.models.chat

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class KusCreatedBy(
  val type: String? = "user",
  val data: String?
)
