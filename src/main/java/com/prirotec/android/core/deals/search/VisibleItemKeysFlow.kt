/*
 * Flow of visible item key lists. Each collect runs the upstream layout flow through
 * VisibleItemKeysCollector, so every layout value becomes one key list.
 */
package com.prirotec.android.core.deals.search

import androidx.compose.foundation.lazy.grid.LazyGridLayoutInfo

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class VisibleItemKeysFlow(
    private val upstream: Flow<LazyGridLayoutInfo>,
) : Flow<List<Any>> {

    override suspend fun collect(collector: FlowCollector<List<Any>>) {
        upstream.collect(
            collector = VisibleItemKeysCollector(collector),
        )
    }
}
