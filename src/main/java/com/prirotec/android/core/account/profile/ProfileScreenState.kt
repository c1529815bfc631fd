package com.prirotec.android.core.account.profile

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems

import com.prirotec.android.api.repository.RewardsData
import com.prirotec.android.api.user.UserAuth

/**
 * Read-only view over hoisted states; derived values recompute only when the states they read
 * change.
 */
@Stable
class ProfileScreenState(
    val orderPagingItems: LazyPagingItems<ProfileOrderData>,
    private val loginState: MutableState<Boolean>,
    private val authState: MutableState<UserAuth?>,
    private val loyaltyState: MutableState<RewardsData?>,
    private val loyaltyLoadingState: MutableState<Boolean>,
    private val loyaltyErrorState: MutableState<Boolean>,
    private val deleteSuccessState: MutableState<Boolean>
) {
    val loggedIn
        get() = loginState.value

    internal val userAuth
        get() = authState.value

    /**
     * A null auth counts as not an employee.
     */
    val isEmployee by derivedStateOf { userAuth?.hasRole("employee") ?: false }

    val deleteSuccess
        get() = deleteSuccessState.value

    internal val loyalty
        get() = loyaltyState.value

    private val loyaltyLoading
        get() = loyaltyLoadingState.value

    /**
     * Stays true until loyalty data exists, so a finished load that yields null still reads as
     * loading.
     */
    val isLoyaltyLoading by derivedStateOf { loyaltyLoading || loyalty == null }

    /**
     * Logged-out users never see loading, even while orders or loyalty are loading.
     */
    val isLoading by derivedStateOf {
        loggedIn && (orderPagingItems.loadState.refresh is LoadState.Loading || loyaltyLoading)
    }
}
