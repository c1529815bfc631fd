/*
 * Adds separators to each page of one factory's deal list.
 */
package com.prirotec.android.core.deals.homescreen

import androidx.paging.PagingData
import com.prirotec.android.api.loaders.DealListPagingFactory
import com.prirotec.android.core.utils.ext.addSeparators
import kotlinx.coroutines.flow.FlowCollector

internal class SeparatorCollector(
    private val downstream: FlowCollector<PagingData<Any>>,
    private val factory: DealListPagingFactory,
    private val model: DealListViewModel,
) : FlowCollector<PagingData<Any>> {

    /**
     * totalCount is read through a lambda, so the value current at call time is used, and it is 0
     * until header data with a count arrives.
     */
    override suspend fun emit(value: PagingData<Any>) = with(model) {
        downstream.emit(value.addSeparators(
            insertInStartHeader = factory,
            totalCount = { _additionalFlow.value?.totalCount ?: 0 },
        ))
    }
}
