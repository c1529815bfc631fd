/*
 * Home screen asset with a nullable url; previewUrl and sizeClass may be omitted, and then they
 * default to null.
 */
package com.prirotec.android.api.services.dto

import com.prirotec.android.api.services.enums.BannerType
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class DtoHomeScreenAsset(
  val url: String?,
  val previewUrl: String? = null,
  val sizeClass: BannerType? = null
) : Serializable
