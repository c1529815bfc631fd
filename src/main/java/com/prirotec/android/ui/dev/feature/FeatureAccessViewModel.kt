/*
 * Backs a developer screen that lists feature flags for one group, chosen through a saved-state
 * argument, and lets the user override, clear or refetch them. The selected group drives
 * flagsFlow. For the development group it merges local toggles held in devFlagsFlow with server
 * features marked dev. For other groups it maps that group's known enum flags to their current
 * server variations. Writes go to the provider, except the toast toggle, which is stored in the
 * analytics data store and then re-read into devFlagsFlow.
 */
package com.prirotec.android.ui.dev.feature

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prirotec.android.api.data.FeatureVariation
import com.prirotec.android.api.repository.ConfigRepository
import com.prirotec.android.api.repository.FeatureFlagsProvider
import com.prirotec.android.core.datastore.AnalyticDataStore
import com.prirotec.android.core.datastore.AppDataStore
import com.prirotec.android.core.modules.startup.AppUserStartupObserver
import com.prirotec.android.core.ui.CommerceFeatureFlag
import com.prirotec.android.core.ui.CommerceFlagGroup
import com.prirotec.android.core.utils.AppUtils
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import timber.log.Timber

@OptIn(ExperimentalCoroutinesApi::class)
class FeatureAccessViewModel(
    handle: SavedStateHandle,
    private val repo: ConfigRepository,
    private val provider: FeatureFlagsProvider,
    private val appDataStore: AppDataStore,
    private val analyticDataStore: AnalyticDataStore,
    private val userStartupObserver: AppUserStartupObserver,
) : ViewModel() {

    /**
     * Null until the navigation argument is set; a null group maps to emptyFlow, so flagsFlow
     * keeps its initial empty list.
     */
    val groupFlow = handle.getStateFlow<CommerceFlagGroup?>("featureAccessGroupArg", null)
    /**
     * Holds local-only toggles and is filled only by computeDevFlags, so it stays empty until the
     * development group is selected or the toast toggle changes.
     */
    private val devFlagsFlow: MutableStateFlow<List<FeatureAccessItem>> = MutableStateFlow(emptyList())
    private val _isLoadingStateFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val isLoadingStateFlow: StateFlow<Boolean> = _isLoadingStateFlow

    val titleFlow: StateFlow<String?> = groupFlow.map { it?.displayName }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    /**
     * Lazily starts collecting on the first subscriber and keeps going for the ViewModel's scope,
     * unlike titleFlow, which stops when unsubscribed.
     */
    val flagsFlow: StateFlow<ImmutableList<FeatureAccessItem>> =
        groupFlow.flatMapLatest { group: CommerceFlagGroup? ->
            when (group) {
                null -> emptyFlow<ImmutableList<FeatureAccessItem>>()
                CommerceFlagGroup.DEVELOPMENT -> {
                    // Runs as a side effect each time the development group is selected,
                    // snapshotting the current local toggle values before the combine starts.
                    computeDevFlags()
                    // Local dev toggles first, then the server's dev-only features sorted by name
                    combine(provider.featuresFlow, devFlagsFlow) { features, dev ->
                        val devFeatures = features.filter { it.value?.dev == true }
                        // Server names that match a known enum entry become items built from that
                        // entry; unknown names fall back to the plain string constructor.
                        val devFlagList = devFeatures.map { (flag, variation) ->
                            CommerceFeatureFlag.values().firstOrNull { it.serverName == flag }
                                ?.let { FeatureAccessItem(it, variation) }
                                ?: FeatureAccessItem(flag, variation)
                        }
                        (dev + devFlagList.sortedBy { it.serverName }).toImmutableList()
                    }
                }
                else -> provider.featuresFlow
                    .map { features ->
                        CommerceFeatureFlag.values()
                            .filter { it.group == group }
                            .sortedBy { it.serverName }
                            .map { FeatureAccessItem(it, features[it.serverName]) }
                            .toImmutableList()
                    }
            }
        }.stateIn(viewModelScope, SharingStarted.Lazily, persistentListOf())

    /**
     * Reads both values once, so later changes to showUiToasts or isLeakEnabled reach the list
     * only when this runs again.
     */
    fun computeDevFlags() {
        devFlagsFlow.value = listOf(
            FeatureAccessItem("jane-tracker-show-toast", analyticDataStore.showUiToasts),
            FeatureAccessItem("leak-canary", AppUtils.isLeakEnabled),
        )
    }

    fun clearDevFlag(feature: String) {
        viewModelScope.launch { provider.clearDevFlag(feature) }
    }

    fun clearDevFlags() {
        viewModelScope.launch { provider.clearDevFlags() }
    }

    /**
     * Raises the loading flag around the fetch and swallows and logs any failure, so the flag
     * always returns to false; the second fetch argument is true only while the user has not
     * signed in.
     */
    fun load(force: Boolean) {
        viewModelScope.launch {
            _isLoadingStateFlow.value = true
            try {
                repo.fetchConfig(true, !appDataStore.hasSignedIn, null, null)
            } catch (t: Throwable) {
                Timber.e(t, "feature access user config load")
            }
            _isLoadingStateFlow.value = false
        }
    }

    /**
     * Wraps the chosen string in a FeatureVariation and hands it to the provider inside
     * viewModelScope, so the call is cancelled if the ViewModel is cleared.
     */
    fun setFeatureVariation(feature: String, variation: String) {
        viewModelScope.launch { provider.setDevFeatureFlag(feature, FeatureVariation(variation, true)) }
    }

    /**
     * Calls the startup observer's logout with true directly on the caller's thread; nothing is
     * launched in a coroutine.
     */
    fun triggerTokenExpired() = userStartupObserver.logout(true)

    fun turnFeatureOnOrOff(feature: String, on: Boolean) {
        viewModelScope.launch {
            // Every feature except the toast toggle becomes a provider override; only the toast
            // toggle is kept in the analytics store.
            if (feature != "jane-tracker-show-toast") {
                provider.setDevFeatureFlag(feature, FeatureVariation(on, true))
                return@launch
            }
            analyticDataStore.updateValueAsync { setShowUiToasts(on) }
            // Re-reads showUiToasts after the update call returns, pushing the new value into
            // devFlagsFlow so the development list reflects it.
            computeDevFlags()
        }
    }
}
