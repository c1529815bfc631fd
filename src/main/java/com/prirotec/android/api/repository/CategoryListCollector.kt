/*
 * Wraps a downstream collector, passing each emitted value through impl's
 * navVisitRepository.sortedList and forwarding a non-null list.
 */
package com.prirotec.android.api.repository

import com.prirotec.android.api.services.dto.DtoNavigationItem
import kotlinx.coroutines.flow.FlowCollector

class CategoryListCollector(private val downstream: FlowCollector<List<DtoNavigationItem>>, private val impl: CategoryRepositoryImpl) :
    FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // A null result from sortedList is sent on as an empty list.
        downstream.emit((impl.navVisitRepository.sortedList(value as List<DtoNavigationItem>?, true) ?: emptyList()))
    }
}
