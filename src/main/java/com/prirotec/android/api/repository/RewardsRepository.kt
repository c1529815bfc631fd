package com.prirotec.android.api.repository

import com.prirotec.android.api.services.NativeAPI
import com.prirotec.android.api.services.dto.DtoRewardsCustomerDetails
import com.prirotec.android.api.services.dto.DtoRewardsRedeemRequest
import com.prirotec.android.api.services.dto.DtoRewardsRedeemResponse

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class RewardsRepository(private val nativeAPI: NativeAPI) {

    /**
     * Null until the first successful load. After that it holds the last fetched or locally
     * adjusted data.
     */
    internal val _loyaltyData = MutableStateFlow<RewardsData?>(null)
    val loyaltyData: StateFlow<RewardsData?> = _loyaltyData.asStateFlow()

    suspend fun convert(): DtoRewardsRedeemResponse {
        val result = nativeAPI.loyaltyRedeem(DtoRewardsRedeemRequest(null))

        // Deducts redeemed points locally instead of reloading, clamped at zero. A balance of 100
        // and 150 redeemed gives 0. This does nothing if nothing was loaded yet.
        _loyaltyData.value =
            _loyaltyData.value?.copy(
                customerDetails =
                _loyaltyData.value!!.customerDetails.copy(
                    pointsBalance =
                        maxOf(
                            _loyaltyData.value!!.customerDetails.pointsBalance -
                                result.pointsRedeemed,
                            0L,
                        ),
                ),
            )

        return result
    }

    suspend fun loadRewardPoints(isNeedToLoadNewData: Boolean): RewardsData {
        var loyaltyData: RewardsData? = null
        // Cached data is reused only when a refresh is not requested.
        if (!isNeedToLoadNewData) {
            loyaltyData = _loyaltyData.value
        }
        if (loyaltyData != null) {
            return loyaltyData
        }

        val response = nativeAPI.loyaltyCustomerDetails()
        // Missing response sections become defaults or empty lists, so callers never see nulls
        // here.
        val customerDetails = response.customerDetails ?: DtoRewardsCustomerDetails()
        val vipTiers = response.vipTiers ?: listOf()
        val redemptionOptions = response.redemptionOptions ?: listOf()
        val campaigns = response.campaigns ?: listOf()
        val rewardsData = RewardsData(
            customerDetails,
            vipTiers,
            redemptionOptions,
            campaigns,
        )

        _loyaltyData.value = rewardsData
        return rewardsData
    }
}
