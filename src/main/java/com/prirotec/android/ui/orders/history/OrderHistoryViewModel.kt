/*
 * Holds the order history screen's state: a cached paged list of orders, the selected order read
 * from the repository cache, and the loading and error flags for fetching that order. The selected
 * order id, the sub-order id and whether the details pane had the last interaction live in the
 * SavedStateHandle, so they survive process recreation. The click and interaction handlers write
 * those keys, and the exposed flows follow them. orderFlow switches to the cache of each new id
 * and calls onRefreshDetails when that cache first emits nothing, which drives loadingFlow and
 * errorFlow while repo.getOrder runs.
 */
package com.prirotec.android.ui.orders.history

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import com.prirotec.android.api.repository.OrderRepository
import com.prirotec.android.api.repository.OrderRepositoryImpl
import com.prirotec.android.api.services.dto.DtoOrder
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class OrderHistoryViewModel(
    private val handle: SavedStateHandle,
    private val repo: OrderRepository,
) : ViewModel() {
    private val _orderIdFlow = handle.getStateFlow<Long?>("orderArgId", null)
    private val _subOrderIdFlow = handle.getStateFlow<Long?>("subOrderArgId", null)

    /**
     * The default only applies when the key is absent: true if an order id was already restored at
     * construction. After that, only the interaction handlers change it.
     */
    private val _showDetailsFlow = handle.getStateFlow("orderLastDetailsInteraction", _orderIdFlow.value != null)

    /**
     * Together with detailsJobId, this tracks the load in flight so onRefreshDetails can skip a
     * duplicate for the same id or cancel a load for another id.
     */
    private var detailsJob : Job? = null
    private var detailsJobId : Long? = null

    private val loadingStateFlow = MutableStateFlow(false)
    private val errorStateFlow = MutableStateFlow<Throwable?>(null)

    val orderPagingFlow = repo.getOrdersFlow(OrderRepository.DEFAULT_PAGING_CONFIG).cachedIn(viewModelScope)

    /**
     * flatMapLatest drops the previous id's cache flow when the id changes. isFirstTime is created
     * per id, so each newly selected, uncached order gets one fetch. Lazily sharing starts on the
     * first collector and runs until viewModelScope ends.
     */
    val orderFlow = _orderIdFlow.flatMapLatest { id ->
        val isFirstTime = AtomicBoolean(true)
        if (id == null) {
            flowOf(null)
        } else {
            repo.getOrderCacheFlow(id).onEach {
                // Nothing cached on the first emission: load the order
                if (isFirstTime.compareAndSet(true, false) && it == null) {
                    onRefreshDetails()
                }
                // A cached order clears any earlier error, for example when the fetch failed but
                // the cache was filled later.
                if (it != null) {
                    errorStateFlow.value = null
                }
            }
        }
    }.stateIn(viewModelScope, SharingStarted.Lazily, null)

    val loadingFlow: StateFlow<Boolean> = loadingStateFlow.asStateFlow()
    val errorFlow: StateFlow<Throwable?> = errorStateFlow.asStateFlow()

    val orderIdLd: StateFlow<Long?> = _orderIdFlow
    val subOrderIdLd: StateFlow<Long?> = _subOrderIdFlow
    val showDetailsLd: StateFlow<Boolean> = _showDetailsFlow

    /**
     * Loads the selected order; does nothing without an id or while a load for the same order is
     * still active, so repeated taps don't start parallel requests.
     */
    fun onRefreshDetails() {
        orderIdLd.value?.let { id ->
            if (detailsJob?.isActive != true || detailsJobId != id) {
                detailsJob?.cancel()
                detailsJobId = id
                detailsJob = viewModelScope.launch {
                    try {
                        errorStateFlow.value = null
                        loadingStateFlow.value = true
                        repo.getOrder(id)
                    } catch (e: Throwable) {
                        // Cancelling the job throws a CancellationException here with isActive
                        // false, so a superseded load is never reported as an error.
                        if (isActive) errorStateFlow.value = e
                    } finally {
                        // Runs on success and failure, so loading never stays stuck on; a cancelled
                        // load leaves the state to the load that replaced it.
                        if (isActive) loadingStateFlow.value = false
                    }
                }
            }
        }
    }

    fun onOrderClicked(order: DtoOrder) {
        // Selecting an order clears any sub-order from the previous one and makes the details pane
        // the last interaction.
        handle["orderArgId"] = order.orderId
        handle["subOrderArgId"] = null
        handle["orderLastDetailsInteraction"] = true
    }

    // The list pages are fetched again from the first offset.
    fun onRefreshList() {
        (repo as? OrderRepositoryImpl)?.updateOrder(null, true)
    }

    fun onSubOrderScrolled() {
        // Only the sub-order id is cleared; the selected order stays.
        handle["subOrderArgId"] = null
    }

    fun onListInteraction() {
        // Written to the saved state and read back through showDetailsLd.
        handle["orderLastDetailsInteraction"] = false
    }

    fun onDetailsInteraction() {
        handle["orderLastDetailsInteraction"] = true
    }
}
