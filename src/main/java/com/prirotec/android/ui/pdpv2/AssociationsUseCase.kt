/*
 * Loads the association groups for a deal and exposes them as one DetailsAssociationState flow.
 * load stores the deal id in the SavedStateHandle and calls doMainLoad. doMainLoad cancels earlier
 * work, then either resets the state when no id is stored or launches one request in the given
 * scope. Results are sorted by position, and each group's deals are converted to UI items.
 * Failures are logged, queued as a snackbar error and kept in the state, while cancellation
 * propagates; calling doMainLoad directly reloads whatever id is stored.
 */
package com.prirotec.android.ui.pdpv2

import androidx.lifecycle.SavedStateHandle
import com.prirotec.android.api.repository.CatalogRepository
import com.prirotec.android.api.services.dto.DtoAssociationRequest
import com.prirotec.android.core.ui.events.UiEventErrorType
import com.prirotec.android.core.ui.events.UiEventsHolder
import com.prirotec.android.core.utils.SavedHandle
import com.prirotec.android.ui.pdpv2.models.DealUiData
import com.prirotec.android.ui.pdpv2.models.DealUiData.Companion.fromDeal
import com.prirotec.android.ui.pdpv2.models.DetailsAssociationGroup
import com.prirotec.android.ui.pdpv2.models.DetailsAssociationState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

class AssociationsUseCase(
    internal val scope: CoroutineScope,
    handle: SavedStateHandle,
    private val catalogRepo: CatalogRepository,
    private val eventsHolder: UiEventsHolder,
) {
    /**
     * The one in-flight main request, which is replaced on each doMainLoad.
     */
    internal var mainJob: Job? = null
    var argDealId by SavedHandle<Long?>(handle, "dealDetailsAssociationsArg", null)

    private val _stateFlow = MutableStateFlow(DetailsAssociationState())
    /**
     * doMainLoad cancels and clears every job here before a new load, so no per-group work
     * outlives the load that started it.
     */
    private val groupJobMap  = mutableMapOf<Any, Job>()

    val stateFlow: StateFlow<DetailsAssociationState> = _stateFlow.asStateFlow()

    private suspend fun doRequest(req: DtoAssociationRequest) : List<DetailsAssociationGroup> {
        val resp = catalogRepo.getAssociations(req)
        // Example: groups at positions 3, 1 and 2 are emitted as 1, 2, 3. A null deals list gives
        // no items, deals mapped to null are dropped, and distinctBy keeps only the first item for
        // each repeated dealId.
        return resp.dealGroups.sortedBy { it.position }.map { group ->
            DetailsAssociationGroup(
                items = group.deals?.mapNotNull {
                    it.getDbDeal().fromDeal()
                }?.distinctBy { it.dealId } ?: emptyList(),
                title = group.title,
                code = group.groupCode,
                position = group.position,
                hasMore = false,
                isLoading = false
            )
        }
    }

    fun load(dealId: Long) {
        argDealId = dealId
        doMainLoad()
    }

    fun doMainLoad() {
        // Cancelling first stops an older response from overwriting the state of this load.
        mainJob?.cancel()
        groupJobMap.forEach { it.value.cancel() }
        groupJobMap.clear()
        val id = argDealId
        if (id == null) {
            _stateFlow.value = DetailsAssociationState()
        } else {
            mainJob = scope.launch {
                try {
                    // The whole state is replaced, so the previous data and error are gone while
                    // loading.
                    _stateFlow.value = DetailsAssociationState(isLoading = true)
                    val req = DtoAssociationRequest(id)
                    val res = doRequest(req)
                    _stateFlow.value = DetailsAssociationState(data = res)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    Timber.e(e, "doMainLoad")
                    // The user sees the failure as a snackbar, and the state keeps the throwable
                    // for the screen.
                    eventsHolder.queueError(e, UiEventErrorType.SNACKBAR)
                    _stateFlow.value = DetailsAssociationState(throwable = e)
                }
            }
        }
    }
}
