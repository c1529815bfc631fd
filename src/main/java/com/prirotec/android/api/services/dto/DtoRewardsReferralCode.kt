package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass

/* ktlint-disable max-line-length */
@JsonClass(generateAdapter = true)
data class DtoRewardsReferralCode(
    val code: String,
    val shares: Long,
    val facebookShares: Long,
    val twitterShares: Long,
    val emailShares: Long,
    val emailsSent: Long,
    val emailsViewed: Long,
    val linksClickedFromEmail: Long,
    val linksClickedFromTwitter: Long,
    val linksClickedFromFacebook: Long,
    val orders: Long,
    val amountCents: Long,
    val averageAmountCents: Long,
    val expiresAt: Any?,
    val expired: Boolean,
    val completedReferralCustomers: List<Any?>?,
    val email: String,
    val uniqueClicks: Long,
    val totalClicks: Long
)
