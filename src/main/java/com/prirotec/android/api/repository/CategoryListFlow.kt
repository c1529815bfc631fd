/*
 * Presents a MutableStateFlow of nullable category lists as a flow of non-null lists, routing
 * every collection through a CategoryListCollector.
 */
package com.prirotec.android.api.repository

import com.prirotec.android.api.services.dto.DtoNavigationItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow

@Suppress("UNCHECKED_CAST")
class CategoryListFlow(
    private val flow: MutableStateFlow<List<DtoNavigationItem>?>,
    private val impl: CategoryRepositoryImpl
) :
    Flow<List<DtoNavigationItem>> {
    override suspend fun collect(collector: FlowCollector<List<DtoNavigationItem>>) {
        // Collecting a StateFlow never completes, so this suspends until the collector is
        // cancelled.
        flow.collect(CategoryListCollector(collector, impl))
    }
}
