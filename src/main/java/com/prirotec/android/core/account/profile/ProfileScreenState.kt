/*
 * Wraps hoisted Compose states for the profile screen into one stable holder. Its getters read
 * current values, and its derived flags recompute only when their inputs change.
 * rememberProfileScreenState turns the error state into a boolean and keeps one holder per set of
 * state objects.
 */
package com.prirotec.android.core.account.profile

import androidx.compose.runtime.State
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.Stable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems

import com.prirotec.android.api.repository.RewardsData
import com.prirotec.android.api.user.UserAuth

@Stable
class ProfileScreenState(
    val orderPagingItems: LazyPagingItems<ProfileOrderData>,
    private val loginState: State<Boolean>,
    private val authState: State<UserAuth?>,
    private val loyaltyState: State<RewardsData?>,
    private val loyaltyLoadingState: State<Boolean>,
    private val loyaltyErrorState: State<Boolean>,
    private val deleteSuccessState: State<Boolean>
) {
    val loggedIn
        get() = loginState.value

    internal val userAuth
        get() = authState.value

    /**
     * A null userAuth gives false.
     */
    val isEmployee by derivedStateOf { userAuth?.hasRole("employee") ?: false }

    val deleteSuccess
        get() = deleteSuccessState.value

    internal val loyalty
        get() = loyaltyState.value

    private val loyaltyLoading
        get() = loyaltyLoadingState.value

    /**
     * Also true when loading has finished but no rewards data arrived, so a null result still
     * reads as loading.
     */
    val isLoyaltyLoading by derivedStateOf { loyaltyLoading || loyalty == null }

    /**
     * Counts only while logged in, so logged out gives false even during an order refresh. When
     * logged in, either a refreshing order list or loyalty loading makes it true.
     */
    val isLoading by derivedStateOf {
        loggedIn && (orderPagingItems.loadState.refresh is LoadState.Loading || loyaltyLoading)
    }
}

/** Builds the screen state over the hoisted states; a loyalty error is any throwable held. */
@Composable
fun rememberProfileScreenState(
    orderPagingItems: LazyPagingItems<ProfileOrderData>,
    loginState: State<Boolean>,
    authState: State<UserAuth?>,
    loyaltyState: State<RewardsData?>,
    loadingState: State<Boolean>,
    error: State<Throwable?>,
    deleteSuccess: State<Boolean>,
): ProfileScreenState {
    // Remembered per error state so each recomposition returns the same object. A fresh object
    // would change the key below and rebuild the holder.
    val errorState = remember(error) { derivedStateOf { error.value != null } }
    return remember(orderPagingItems, loginState, authState, loyaltyState, loadingState, errorState, deleteSuccess) {
        ProfileScreenState(orderPagingItems, loginState, authState, loyaltyState, loadingState, errorState, deleteSuccess)
    }
}
