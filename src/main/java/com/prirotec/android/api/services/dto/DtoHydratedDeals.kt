/*
 * Response carrying hydrated deals plus a keyExpired flag.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DtoHydratedDeals(
    val deals: List<DtoDeal>,
    val keyExpired: Boolean
)
