/*
 * Holds a seller's profile and a paged list of that seller's live and upcoming deals for a profile
 * screen. The profile lives in saved state under "sellerInfo"; it is seeded from the navigation
 * argument and replaced when loadSellerProfile succeeds. factoryFlow watches that state and starts
 * paging only once the profile carries a seller ID. Load failures go to eventHolder as dialog
 * events, and the UI reports handled ones through onEventSeen.
 */
package com.prirotec.android.ui.seller

import com.prirotec.android.core.ui.events.UiEvent
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn

import com.prirotec.android.api.loaders.DealListPagingFactory
import com.prirotec.android.api.repository.CatalogRepository
import com.prirotec.android.api.services.enums.DealStatus
import com.prirotec.android.core.datastore.AppDataStore
import com.prirotec.android.core.menu.SellerExtra
import com.prirotec.android.core.ui.events.UiEventsHolder
import com.prirotec.android.core.ui.events.UiEventErrorType

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class SellerProfileViewModel(
    private val handle: SavedStateHandle,
    private val catalogRepo: CatalogRepository,
    private val appDataStore: AppDataStore,
    private val dealListFactory: DealListPagingFactory,
) : ViewModel() {
    /**
     * Throws if the navigation argument is missing, so the screen must always be opened with it.
     */
    val sellerExtra: SellerExtra = handle["argSellerExtra"]!!
    val _sellerFlow = with(sellerExtra) { handle.getStateFlow("sellerInfo", SellerProfile(sellerPath?: "", sellerName?: "", profileImageUrl = sellerProfileImage)) }
    val _loadingFlow = MutableStateFlow(false)
    val sellerFlow: StateFlow<SellerProfile> get() = _sellerFlow
    val loadingFlow: StateFlow<Boolean> get() = _loadingFlow
    val eventHolder = UiEventsHolder()
    private var sellerJob: Job? = null
    /**
     * Profiles with a null sellerId are skipped. flatMapLatest cancels the previous pager when a
     * new ID arrives. onStart and onCompletion run for each collector, starting and stopping the
     * factory's database invalidation observing.
     */
    val factoryFlow = _sellerFlow.mapNotNull { profile -> profile.sellerId }/* wait till the profile includes an ID value */.flatMapLatest { id-> Pager(PagingConfig(pageSize = 50, prefetchDistance = 20)) {
            dealListFactory.generateDataSource(
                sellerAccountId = id, dealStatus = listOf(
                    DealStatus.LIVE,
                    DealStatus.UPCOMING
                ), isNewUser = !appDataStore.hasSignedIn
            )
        }.flow
    }.cachedIn(viewModelScope).onStart { dealListFactory.beginInvalidationCheck() }.onCompletion { dealListFactory.database.invalidationTracker.removeObserver(dealListFactory) }
    val additionalFlow = dealListFactory.additionalFlow.stateIn(
        viewModelScope,
        started = SharingStarted.WhileSubscribed(),
        initialValue = null
    )
    /**
     * A call is ignored while a load is running. Otherwise it fetches when forced or when no ID is
     * known yet.
     */
    fun loadSellerProfile(force: Boolean) {
        if (sellerJob?.isActive != true)
            if (force || _sellerFlow.value.sellerId == null) {
                sellerJob = viewModelScope.launch {
                    try {
                        _loadingFlow.value = true
                        val profileResp =
                            catalogRepo.getSellerProfile(sellerExtra.sellerPath ?: "")!!
                        // Writing to saved state updates sellerFlow, which lets factoryFlow start
                        // paging with the new ID.
                        handle["sellerInfo"] = SellerProfile(profileResp)
                    } catch (e: CancellationException) {
                        // Rethrown so cancelling the job is not reported as an error.
                        throw e
                    } catch (t: Throwable) {
                        eventHolder.queueError(t, ERROR_API)
                    } finally {
                        // Cleared on success, failure and cancellation alike.
                        _loadingFlow.value = false
                    }
                }
            }
    }

    fun onEventSeen(event: UiEvent) = eventHolder.onEventSeen(event.id)

    companion object {
        private val ERROR_API = UiEventErrorType.DIALOG
    }
}
