/*
 * Models a rewards customer's profile, spending, points, opt-in, birthday, anniversary, VIP tier,
 * referral code and history as read from JSON. Each property has a default, so any key missing
 * from the payload yields null, zero or false.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass
import java.time.Instant

/**
 * Moshi generates this adapter at build time; the Instant properties need an Instant adapter
 * registered on the Moshi instance, since Moshi has none built in.
 */
@JsonClass(generateAdapter = true)
data class DtoRewardsCustomerDetails(
    val email: String? = null,
    val totalSpendCents: Long = 0,
    val totalPurchases: Int = 0,
    val perksRedeemed: Int = 0,
    val lastPurchaseAt: Instant? = null,
    val pointsEarned: Long = 0,
    val pointsBalance: Long = 0,
    val pointsExpireAt: Instant? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val lastSeenAt: Instant? = null,
    val thirtyPartyId: String? = null,
    val thirdPartyId: String? = null,
    val posAccountId: String? = null,
    val hasStoreAccount: Boolean = false,
    val optIn: Boolean = false,
    val optedInAt: Instant? = null,
    val birthdayMonth: Int = 0,
    val birthdayDay: Int = 0,
    val birthdayYear: Int = 0,
    val anniversaryMonth: Int = 0,
    val anniversaryDay: Int = 0,
    val anniversaryYear: Int = 0,
    val vipTierName: String? = null,
    val vipTierEntryDate: Instant? = null,
    val vipTierExpiration: Instant? = null,
    val vipTierUpgradeRequirements: DtoVipTierRequirements? = null,
    val referralCode: DtoRewardsReferralCode? = null,
    val historyItems: List<DtoRewardsHistoryItem>? = null
)
