/*
 * Bundles a balance stream and a paged stream of account items into one holder.
 */
package com.prirotec.android.api.loaders

import androidx.paging.PagingData
import com.prirotec.android.api.services.dto.DtoAccountItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class CreditAvailableFlows(
    balanceFlow: MutableStateFlow<Double>,
    pagingFlow: Flow<PagingData<DtoAccountItem>>
) {
    /**
     * Typed as a read-only StateFlow, so writes go only through the mutable flow passed in.
     */
    val balanceFlow: StateFlow<Double> = balanceFlow
    val pagingFlow = pagingFlow
}
