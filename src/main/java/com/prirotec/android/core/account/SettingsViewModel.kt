/*
 * Backs the account settings screen. It exposes the session's auth and login status as StateFlows,
 * pages the user's orders, and runs logout and environment switching. The order stream restarts
 * whenever login status changes, and shows an empty, finished list while logged out. Logout and
 * switchEnv run on appScope instead of viewModelScope, so they keep running after this view model
 * is cleared.
 */
package com.prirotec.android.core.account

import android.app.Activity
import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.autoSaver
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.SavedStateHandleSaveableApi
import androidx.lifecycle.viewmodel.compose.saveable
import androidx.paging.LoadState
import androidx.paging.LoadStates
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.flatMap
import com.prirotec.android.api.database.MobileApiDatabase
import com.prirotec.android.api.datastore.SessionData
import com.prirotec.android.api.repository.OrderRepository
import com.prirotec.android.api.repository.UserRepository
import com.prirotec.android.api.user.UserAuth
import com.prirotec.android.api.user.UserSession
import com.prirotec.android.api.utils.DevModeUtils
import com.prirotec.android.core.InternalIntents
import com.prirotec.android.core.account.profile.ProfileOrderData
import com.prirotec.android.core.datastore.AppDataStore
import com.prirotec.android.core.services.ScreenTrackingSdk
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import timber.log.Timber

class SettingsViewModel(
    handle: SavedStateHandle,
    val app: Application,
    val userRepo: UserRepository,
    val orderRepo: OrderRepository,
    val userSession: UserSession,
    val appScope: CoroutineScope,
    val dealDb: MobileApiDatabase,
    val devModeUtils: DevModeUtils,
    val internalIntents: InternalIntents,
    val appStore: AppDataStore,
    val screenTrackingSdk: ScreenTrackingSdk
) : ViewModel() {

    /**
     * Points to the most recent member-since load. Each call overwrites it, and the earlier job is
     * not cancelled here.
     */
    var memberSinceJob: Job? = null

    /**
     * Shared lazily. It holds null until the session's first auth value arrives, then keeps
     * collecting until viewModelScope ends.
     */
    val authFlow: StateFlow<UserAuth?> = userSession.authFlow
        .stateIn(viewModelScope, SharingStarted.Lazily, null)

    /**
     * Reads false until the session emits its first login status.
     */
    val loginFlow: StateFlow<Boolean> = userSession.loginStatusFlow
        .stateIn(viewModelScope, SharingStarted.Lazily, false)

    val trackingFeatureOnFlow: StateFlow<Boolean> = screenTrackingSdk.featureOnFlow

    /**
     * Refreshes the user through the repository on appScope. Any Throwable is logged and
     * swallowed, so callers never see a failure.
     */
    fun loadMemberSinceIfNeeded() {
        memberSinceJob = appScope.launch {
            try { userRepo.getUser() }
            catch (t: Throwable) { Timber.e(t, "loadMemberSinceIfNeeded") }
        }
    }

    fun logout(
        devMode: SessionData.DevEnvironment,
        activity: Activity
    ) {
        appScope.launch {
            // Remember the last logged in user's email for the login prompt
            appStore.updateValueAsync {
                // A missing user or email is stored as an empty string.
                loginPromptUser = userSession.userAuth.user?.email.orEmpty()
                showLoginPrompt = false
            }

            // The login-prompt values are written first. The repository logout runs next, then the
            // dev environment is set, then the app restarts.
            userRepo.logout()
            devModeUtils.setDevMode(devMode)

            // restart app
            InternalIntents.showStartupActivity(activity)
            // Closes the calling activity after the startup activity has been launched.
            activity.finish()
        }
    }

    /**
     * Clears the database in its own coroutine, then starts logout with the chosen environment.
     */
    fun switchEnv(devMode: SessionData.DevEnvironment, activity: Activity) {
        appScope.launch {
            dealDb.clearAllTables()
        }
        logout(devMode, activity)
    }

    /**
     * Kept in SavedStateHandle under keyDeleteDialog, so it survives process recreation. It starts
     * false.
     */
    @OptIn(SavedStateHandleSaveableApi::class)
    val _deleteSuccessState: MutableState<Boolean> =
        handle.saveable("keyDeleteDialog", stateSaver = autoSaver()) { mutableStateOf(false) }

    /**
     * transformLatest cancels the previous order stream each time login status changes. cachedIn
     * keeps loaded pages in viewModelScope so new collectors reuse them.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val ordersFlow: Flow<PagingData<ProfileOrderData>> =
        userSession.loginStatusFlow
            .transformLatest { loggedIn ->
            emitAll(
                if (loggedIn) {
                    orderRepo
                        .getOrdersFlow(OrderRepository.DEFAULT_PAGING_CONFIG)
                        .map { page ->
                            page.flatMap { order ->
                                order.suborders.orEmpty().map {
                                    ProfileOrderData(order, it)
                                }
                            }
                        }
                } else {
                    flowOf(EMPTY_PAGING)
                }
            )
        }.cachedIn(viewModelScope)

    companion object {
        // All three load states are NotLoading with end of pagination reached. Paging consumers
        // therefore see a complete, empty list rather than a pending load.
        val EMPTY_PAGING: PagingData<ProfileOrderData> = PagingData.empty(
            LoadStates(
                refresh = LoadState.NotLoading(true),
                prepend = LoadState.NotLoading(true),
                append = LoadState.NotLoading(true)
            )
        )
    }
}
