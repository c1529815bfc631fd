/*
 * Turns each grid layout snapshot into the list of its visible item keys, in visible order, and
 * forwards that list downstream.
 */
package com.prirotec.android.core.deals.search

import androidx.compose.foundation.lazy.grid.LazyGridLayoutInfo

import kotlinx.coroutines.flow.FlowCollector

class VisibleItemKeysCollector(
    private val collector: FlowCollector<List<Any>>,
) : FlowCollector<LazyGridLayoutInfo> {

    override suspend fun emit(value: LazyGridLayoutInfo) {
        val ids = value.visibleItemsInfo.map { it.key }

        collector.emit(ids)
    }
}
