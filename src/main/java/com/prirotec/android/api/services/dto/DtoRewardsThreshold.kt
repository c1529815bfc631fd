/*
 * Holds four whole-number counts, parsed from JSON by its generated Moshi adapter.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DtoRewardsThreshold(
    val pointsEarned: Long,
    val amountSpentCents: Long,
    val purchasesMade: Long,
    val referralsCompleted: Long,
)
