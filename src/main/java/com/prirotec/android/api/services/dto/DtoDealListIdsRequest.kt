/*
 * Builds the JSON body for requesting deal ids, with filters, sorting and flags for optional
 * sections, encoded by a Moshi-generated adapter.
 */
package com.prirotec.android.api.services.dto

import com.prirotec.android.api.services.enums.DealStatus
import com.prirotec.android.api.services.enums.Platform
import com.prirotec.android.api.services.enums.SortOption
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Nullable fields default to null, which Moshi's default writer leaves out, so only the filters
 * that are set get sent. isNewVisitor, adPlatform, analyticsTags and analytics are non-null and
 * always written: false, ANDROID, [] and true when left unset.
 */
@JsonClass(generateAdapter = true)
data class DtoDealListIdsRequest(
    val feedCode: String? = null,
    val take: Int? = null,
    val sellerAccountId: Long? = null,
    val query: String? = null,
    val dealStatus: List<DealStatus>? = null,
    @get:Json(name = "isLiked") val isLiked: Boolean? = null,
    val freeShipping: Boolean? = null,
    val sortByType: SortOption? = null,
    val sortType: String? = null,
    val includeAds: Boolean? = null,
    val includeBanners: Boolean? = null,
    val includeTrending: Boolean? = null,
    val includeSponsoredDeals: Boolean? = null,
    val exclude: List<Long>? = null,
    val preHydrateCount: Int? = null,
    val dealFields: List<String>? = null,
    val isNewVisitor: Boolean = false,
    val adPlatform: Platform = Platform.ANDROID,
    val analyticsTags: List<String> = emptyList(),
    val analytics: Boolean = true
)
