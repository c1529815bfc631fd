/*
 * The sealed states of a points-to-credit conversion, made Parcelable so they can be kept in a
 * SavedStateHandle.
 */
package com.prirotec.android.core.account

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class RewardsConvertState : Parcelable {
    @Parcelize object Idle : RewardsConvertState()
    @Parcelize object Loading : RewardsConvertState()
    @Parcelize object Error : RewardsConvertState()
    /**
     * Carries the redeemed points and the credit they produced.
     */
    @Parcelize data class Success(val pointsRedeemed: Long, val creditAmount: Long) : RewardsConvertState()
}
