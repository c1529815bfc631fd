/*
 * Holds an optional, Serializable list of integer positions that defaults to null.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass

import java.io.Serializable

@JsonClass(generateAdapter = true)
public data class DtoConfigSponsoredPositions(
  public val positions: List<Int>? = null
) : Serializable
