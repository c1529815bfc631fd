/*
 * Wraps one rewards snapshot (customer details, VIP tiers, redeem options and campaigns) and works
 * out the customer's current and next tier from the tier list on each read.
 */
package com.prirotec.android.api.repository

import com.prirotec.android.api.services.dto.DtoCampaignOption
import com.prirotec.android.api.services.dto.DtoRewardsCustomerDetails
import com.prirotec.android.api.services.dto.DtoRewardsRedeemOption
import com.prirotec.android.api.services.dto.DtoRewardsVipTier

import java.io.Serializable

data class RewardsData(
    val customerDetails: DtoRewardsCustomerDetails,
    val vipTiers: List<DtoRewardsVipTier>,
    val redemptionOptions: List<DtoRewardsRedeemOption>,
    val campaigns: List<DtoCampaignOption>,
) : Serializable {
    /**
     * Matches the tier by the customer's tier name; if no name matches, it falls back to the tier
     * with the lowest spend threshold, and gives null only when the list is empty.
     */
    val currentTier: DtoRewardsVipTier?
        get() = vipTiers.find { it.name == customerDetails.vipTierName }
            ?: vipTiers.minByOrNull { it.entryThreshold.amountSpentCents }
    val nextTier: DtoRewardsVipTier?
        get() {
            val currentTier = currentTier
            val indexOfCurrentTier = vipTiers.indexOfFirst { it == currentTier }
            val nextTierIndex = indexOfCurrentTier + 1
            // Index -1 means no current tier, which happens only with an empty list, where this
            // gives null. At the last index, the highest-threshold tier is returned, which can be
            // the current tier itself. Otherwise the next tier is the one after it in list order;
            // with tiers [A, B, C] and current B, it gives C.
            return if (indexOfCurrentTier == vipTiers.indices.last || indexOfCurrentTier == -1) {
                vipTiers.maxByOrNull { it.entryThreshold.amountSpentCents }
            } else {
                vipTiers.getOrNull(nextTierIndex)
            }
        }
}
