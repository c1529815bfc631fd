/*
 * Bundles a fixed sub-order and its creation time with Compose State holders, so the cancel screen
 * can read variants, reason, loading flag, error and resulting order.
 */
package com.prirotec.android.ui.orders.cancel

import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import com.prirotec.android.api.services.dto.DtoOrder
import com.prirotec.android.api.services.dto.DtoSubOrder
import java.time.Instant

class CancelOrderState(
    val subOrder: DtoSubOrder,
    val created: Instant,
    variantsState: State<List<OrderVariantItem>>,
    reasonState: State<String>,
    isLoadingState: State<Boolean>,
    errorState: State<Throwable?>,
    orderState: State<DtoOrder?>,
) {
    /**
     * Each property delegates to its State, so reading it inside a composable subscribes that
     * composable to later changes; this class can only read them.
     */
    val variants by variantsState
    val reason by reasonState
    val loading by isLoadingState
    val error by errorState
    val successOrder by orderState
}
