/*
 * Pairs the paged order list with Compose State holders for one order's details view: its
 * visibility, loading, the loaded order, any error and the selected ids.
 */
package com.prirotec.android.ui.orders.history

import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.paging.compose.LazyPagingItems
import com.prirotec.android.api.services.dto.DtoOrder

class OrderHistoryState(
    val orderPagingItems: LazyPagingItems<DtoOrder>,
    showDetailsState: State<Boolean>,
    loadingState: State<Boolean>,
    orderState: State<DtoOrder?>,
    orderIdState: State<Long?>,
    errorState: State<Throwable?>,
    subOrderIdState: State<Long?>
) {
    /**
     * Each delegated property reads its State's current value on every access, so a composable
     * reading it recomposes when that value changes.
     */
    val showDetails by showDetailsState
    val detailsLoading by loadingState
    val order by orderState
    val orderError by errorState

    val orderId by orderIdState
    val subOrderId by subOrderIdState
}
