/*
 * Drives the rewards screen. It loads loyalty points through the repository and exposes the
 * loading flag and last error as Compose state. It also runs the points-to-credit conversion,
 * whose outcome is written to the saved state handle and read back through convertFlow. A display
 * name and two banner image URLs are derived as StateFlows from the repository, user session and
 * config store. In the shown code, only setConvertState writes the conversion key.
 */
package com.prirotec.android.core.account

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.saveable

import com.prirotec.android.api.datastore.ConfigDataStore
import com.prirotec.android.api.repository.RewardsRepository
import com.prirotec.android.api.user.UserSession

import java.util.concurrent.CancellationException

import kotlin.Pair

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest

class RewardsViewModel(
    private val handle: SavedStateHandle,
    private val repository: RewardsRepository,
    private val userSession: UserSession,
    store: ConfigDataStore
) : ViewModel() {

    /**
     * Saved through the handle, so the expanded list survives process death; only onMoreClick
     * changes it, and only to true.
     */
    private val _showAllWaysState = handle.saveable("showAllWays") { mutableStateOf(false) }

    private val _loadingState = mutableStateOf(false)
    private val _errorState = mutableStateOf<Throwable?>(null)

    /**
     * Reads the key that setConvertState writes, so each state change is both saved and emitted to
     * collectors.
     */
    val convertFlow = handle.getStateFlow<RewardsConvertState>(
        key = "argConvertState", initialValue = RewardsConvertState.Idle
    )

    var job: Job? = null
    var convertJob: Job? = null

    val loyaltyStateFlow = repository.loyaltyData

    /**
     * Starts as an empty string and keeps its upstream alive for TIME_OUT ms after the last
     * collector leaves, so a brief unsubscribe does not restart it.
     */
    val nameFlow: StateFlow<String> = loyaltyStateFlow
        .transformLatest {
            val name = it?.customerDetails?.firstName
            val flow = if (name == null || name.isEmpty()) {
                userSession.userFlow.map { u -> u?.firstName ?: "" }
            } else {
                flowOf(name)
            }

            emitAll(flow)
        }
        .distinctUntilChanged()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(TIME_OUT), "")

    /**
     * Emits null until the store yields a value; either URL in the pair is null when its key is
     * absent from imagesMap.
     */
    val imagesUrlFlow = store.valuesFlow
        .mapLatest {
            Pair(
                first = it.imagesMap["loyalty-banner"],
                second = it.imagesMap["loyalty-tablet"]
            )
        }
        .distinctUntilChanged()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    init {
        // a restored `loading` state has no running job behind it, so reset it
        if (handle.get<RewardsConvertState>("argConvertState") == RewardsConvertState.Loading) {
            setConvertState(RewardsConvertState.Idle)
        }
    }

    fun load(force: Boolean) {
        // Ignores the call while a load is running, whatever force is, so calls never start
        // parallel loads.
        if (job?.isActive == true)
            return

        job = viewModelScope.launch {
            try {
                _loadingState.value = true
                _errorState.value = null

                repository.loadRewardPoints(force)
            } catch (ce: CancellationException) {
                // Rethrown so cancelling the scope is not recorded as a load error.
                throw ce
            } catch (t: Throwable) {
                _errorState.value = t
            } finally {
                // Runs after success, failure and cancellation, so the loading flag is always
                // cleared.
                _loadingState.value = false
            }
        }
    }

    fun convert() {
        // Unlike load, there is no guard here; a second call starts another conversion and
        // replaces convertJob.
        convertJob = viewModelScope.launch {
            try {
                setConvertState(RewardsConvertState.Loading)
                repository.convert().let {
                    setConvertState(RewardsConvertState.Success(it.pointsRedeemed, it.creditAmount))
                }
            } catch (ce: CancellationException) {
                throw ce
            } catch (t: Throwable) {
                setConvertState(RewardsConvertState.Error)
            }
        }
    }

    fun setConvertState(state: RewardsConvertState) {
        handle["argConvertState"] = state
    }

    companion object {
        private const val TIME_OUT = 5000L
    }

    val loadingState: State<Boolean> get() = _loadingState
    val errorState: State<Throwable?> get() = _errorState
    val showAllWaysState: State<Boolean> get() = _showAllWaysState

    fun onMoreClick() {
        _showAllWaysState.value = true
    }
}
