/*
 * Response holding a customer's reward details plus VIP tier, redemption option and campaign
 * lists, each nullable; Moshi generates its adapter.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DtoRewardsCustomerResponse(
    val customerDetails: DtoRewardsCustomerDetails?,
    val vipTiers: List<DtoRewardsVipTier>?,
    val redemptionOptions: List<DtoRewardsRedeemOption>?,
    val campaigns: List<DtoCampaignOption>?
)
