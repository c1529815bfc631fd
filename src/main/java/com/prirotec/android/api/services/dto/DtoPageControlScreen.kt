/*
 * Serializable screen record of a version, control items, a code and a name, read and written by a
 * generated Moshi adapter.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
public data class DtoPageControlScreen(
  val version: Int,
  val controls: List<DtoPageControlItem>,
  val code: String,
  val name: String
) : Serializable
