/*
 * Describes a VIP rewards tier with three threshold sets; pointsMultiplier is kept as a string,
 * not a number.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DtoRewardsVipTier(
    val id: Long,
    val name: String,
    val description: String,
    val pointsMultiplier: String,
    val entryThreshold: DtoRewardsThreshold,
    val retainThreshold: DtoRewardsThreshold,
    val regainThreshold: DtoRewardsThreshold,
)
