/*
 * Serializable data holder for a trending-categories explore section; type defaults to
 * TRENDING_CATEGORIES when not supplied, and subsectionCode fulfils the ExploreData contract.
 */
package com.prirotec.android.api.services.dto

import com.prirotec.android.api.services.enums.ExploreType
import com.prirotec.android.api.services.interfaces.ExploreData
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class DtoExploreTrending(
  val orientation: String,
  val title: String,
  val categories: List<DtoExploreTrendingItem>,
  val type: ExploreType = ExploreType.TRENDING_CATEGORIES,
  override val subsectionCode: String
) : Serializable, ExploreData
