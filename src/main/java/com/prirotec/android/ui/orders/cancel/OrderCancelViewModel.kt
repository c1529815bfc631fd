/*
 * Manages cancelling a sub-order. The user picks how many units of each item to cancel and types a
 * reason, and both are kept in the SavedStateHandle so they outlast process recreation.
 * variantsFlow joins those picks with the sub-order's items for display. onCancelBtnClick sends
 * the nonzero picks and the reason to the repository, exposing loading, error and the returned
 * order as Compose state.
 */
package com.prirotec.android.ui.orders.cancel

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prirotec.android.api.repository.OrderRepository
import com.prirotec.android.api.services.dto.DtoRefund
import com.prirotec.android.api.services.dto.DtoRefunds
import com.prirotec.android.api.services.dto.DtoSubOrder
import com.prirotec.android.api.services.dto.DtoOrder
import java.time.Instant
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class OrderCancelViewModel(
    private val handle: SavedStateHandle,
    private val repo: OrderRepository
) : ViewModel() {
    var job: Job? = null
    /**
     * Throws at construction if no sub-order was stored under this key.
     */
    internal val subOrder: DtoSubOrder = handle.get<DtoSubOrder>("subOrderCancelKey")!!
    /**
     * A missing date falls back to the epoch instant.
     */
    val createdDate: Instant = Instant.ofEpochSecond(handle.get<Long>("subOrderDateKey") ?: 0L)
    internal val _reasonFlow = handle.getStateFlow("subOrderReason", "")
    val quantitiesBundleFlow = handle.getStateFlow("subOrderQuantities", emptyMap<Long, Int>())
    /**
     * Items with no effective quantity left are dropped, an item never picked shows quantity 0,
     * and null items give an empty list.
     */
    val variantsFlow: StateFlow<List<OrderVariantItem>> = quantitiesBundleFlow.map { quantities ->
        subOrder.items?.filter {
            it.effectiveQuantity > 0
        }?.map { item ->
            OrderVariantItem(
                totalQuantity = item.effectiveQuantity,
                quantity = quantities.getOrDefault(item.itemId, 0),
                id = item.itemId,
                name = item.variantName)
        } ?: listOf()
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    internal val _isLoadingState = mutableStateOf(false)
    internal val _errorState = mutableStateOf<Throwable?>(null)
    internal val _orderState = mutableStateOf<DtoOrder?>(null)

    fun onCancelBtnClick() {
        job = viewModelScope.launch {
            try {
                _isLoadingState.value = true
                _errorState.value = null
                // Only items with a picked quantity above zero become refund lines.
                val refunds = variantsFlow.value
                    .filter { it.quantity > 0 }
                    .map { DtoRefund(it.id, it.quantity) }
                _orderState.value = repo.cancelOrder(DtoRefunds(refunds, refundReasonText = _reasonFlow.value))
            } catch (e: Throwable) {
                _errorState.value = e
            } finally {
                _isLoadingState.value = false
            }
        }
    }

    fun onQuantityPicked(quantity: Int, id: Long) {
        // Adding the pair replaces any earlier pick for the same id, e.g. {5=1} + (5 to 3) gives
        // {5=3}.
        handle["subOrderQuantities"] = quantitiesBundleFlow.value + (id to quantity)
    }

    fun onReasonChanged(reason: String) {
        handle["subOrderReason"] = reason
    }

    fun onErrorDismissed() {
        _errorState.value = null
    }
}
