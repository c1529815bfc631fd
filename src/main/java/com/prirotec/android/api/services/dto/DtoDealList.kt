/*
 * Holds a deal list response parsed by a Moshi-generated adapter: required ids, cache key and
 * count, plus optional extra sections.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Missing dealIds, cacheKey or totalCount makes parsing fail, and the JSON keys queryId and index
 * fill the analytics fields.
 */
@JsonClass(generateAdapter = true)
data class DtoDealList(
    val dealIds: List<Long>,
    val cacheKey: String,
    val totalCount: Int,
    val sneakPeekInfo: DtoSneakPeekInfo? = null,
    val dealSort: String? = null,
    val banners: List<DtoHomeScreenBanner>? = null,
    val feedBanner: DtoBanner? = null,
    val trending: DtoHomeScreenTrending? = null,
    val deals: List<DtoDeal>? = null,
    val ads: List<DtoAd>? = null,
    val sponsoredDeals: List<DtoDeal>? = null,
    @Json(name = "queryId") val analyticsQuery: String? = null,
    @Json(name = "index") val analyticsIndex: String? = null
) : Serializable
