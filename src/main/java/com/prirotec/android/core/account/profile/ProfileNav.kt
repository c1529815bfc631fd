/*
 * Models profile navigation as a closed set, so a when over ProfileNav can cover every case; most
 * entries are argument-free singletons, while OrderClick and SwitchEnv carry data.
 */
package com.prirotec.android.core.account.profile

import com.prirotec.android.api.datastore.SessionData

sealed class ProfileNav {
    /**
     * Either ID may be null, so handlers must check both before using them.
     */
    data class OrderClick(
        val orderId: Long?,
        val suborderId: Long?
    ) : ProfileNav()

    object JaneCredit : ProfileNav()
    object GiftCards : ProfileNav()
    object ReviewOrders : ProfileNav()
    object RecentlyViewed : ProfileNav()
    object Rewards : ProfileNav()
    object RewardsTier : ProfileNav()
    object Orders : ProfileNav()
    object DeleteSeen : ProfileNav()
    object LogIn : ProfileNav()
    object ReportIssue : ProfileNav()
    object Features : ProfileNav()
    object Labs : ProfileNav()
    object Admin : ProfileNav()
    object Support : ProfileNav()
    object Settings : ProfileNav()
    object Faq : ProfileNav()
    object About : ProfileNav()
    object InstallApp : ProfileNav()
    data class SwitchEnv(val env: SessionData.DevEnvironment) : ProfileNav()
    object Survey : ProfileNav()
}
