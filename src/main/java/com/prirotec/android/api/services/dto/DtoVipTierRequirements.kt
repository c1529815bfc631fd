package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass

/**
 * What the customer still needs for the next VIP tier; absent counts as nothing needed.
 */
@JsonClass(generateAdapter = true)
data class DtoVipTierRequirements(
    val amountCentsNeeded: Long = 0,
)
