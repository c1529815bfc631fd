/*
 * Two lists of deal IDs, upcoming and live, read and written by Moshi.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DtoFavoriteCache(
    val upcomingDealIds: List<Long>,
    val liveDealIds: List<Long>
)
