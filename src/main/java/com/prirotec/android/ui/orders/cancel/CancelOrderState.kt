package com.prirotec.android.ui.orders.cancel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import com.prirotec.android.api.services.dto.DtoOrder
import com.prirotec.android.api.services.dto.DtoSubOrder
import java.time.Instant

/**
 * Holds Compose state for the cancel screen; each property delegates to its MutableState, so
 * writes recompose readers and the caller keeps ownership of the state objects.
 */
class CancelOrderState(
    val subOrder: DtoSubOrder,
    val created: Instant,
    variantsState: MutableState<List<OrderVariantItem>>,
    reasonState: MutableState<String>,
    isLoadingState: MutableState<Boolean>,
    errorState: MutableState<Any?>,
    orderState: MutableState<DtoOrder?>,
) {
    var variants by variantsState
    var reason by reasonState
    var loading by isLoadingState
    var error by errorState
    var successOrder by orderState
}
