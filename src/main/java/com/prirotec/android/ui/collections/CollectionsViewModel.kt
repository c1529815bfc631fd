/*
 * Fetches catalog collections into the saved state and exposes them as a flow, with loading and
 * error state for the UI. load runs one coroutine that clears the error, fetches through the
 * repository and writes the result under the key collectionsFlow reads. On failure it keeps the
 * last title and description with an empty list. Collections and error live in saved state, while
 * isLoading is memory-only.
 */
package com.prirotec.android.ui.collections

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.autoSaver
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.saveable

import com.prirotec.android.api.repository.CatalogRepository
import com.prirotec.android.core.deals.explore.UiCollections

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class CollectionsViewModel(
    private val handle: SavedStateHandle,
    private val catalogRepo: CatalogRepository,
) : ViewModel() {

    val collectionsFlow: StateFlow<UiCollections?> = handle.getStateFlow<UiCollections?>("argCollections", null)
    var isLoading by mutableStateOf(false)
        private set
    var error: Throwable? by handle.saveable(key = "argCollectionsError", saver = autoSaver()) {
        mutableStateOf<Throwable?>(value = null)
    }

    private var job: Job? = null

    fun load(forceRefresh: Boolean) {
        // Calls made while a load is running are ignored, even with forceRefresh.
        if (job?.isActive == true) return
        // Without forceRefresh, collections that are already stored are reused and no fetch
        // starts.
        if (!forceRefresh && collectionsFlow.value != null) return

        job = viewModelScope.launch {
            try {
                isLoading = true
                error = null
                // Writing this key is what updates collectionsFlow for observers.
                handle["argCollections"] = catalogRepo.getCollections().let { UiCollections(dto = it) }
            } catch (e: Throwable) {
                // Keep the header of the last loaded collections but drop their items
                handle["argCollections"] = handle.get<UiCollections?>("argCollections")?.let {
                    UiCollections(list = emptyList(), title = it.title, description = it.description)
                }
                error = e
            } finally {
                isLoading = false
            }
        }
    }
}
