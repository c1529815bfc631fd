/*
 * Holds the deal list screen's state: the current DealsExtra lives in the SavedStateHandle, and
 * every change to it goes through FactoryHolderFlow to become a pager and header data. Both public
 * flows build their own FactoryHolderFlow over extraFlow but share factoryMap, so each code gets
 * one cached factory. Callers switch lists with load, and onCleared reports the visited feeds.
 */
package com.prirotec.android.core.deals.homescreen

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import com.prirotec.android.api.addIfNotFound
import com.prirotec.android.api.loaders.DealAdditionalData
import com.prirotec.android.api.loaders.DealListPagingFactory
import com.prirotec.android.api.repository.FeatureFlagsProvider
import com.prirotec.android.api.repository.NavigationVisitRepository
import com.prirotec.android.api.services.enums.SortOption
import com.prirotec.android.core.datastore.AppDataStore
import com.prirotec.android.core.datastore.SeenImpressionsCache
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn

class DealListViewModel(
    private val handle: SavedStateHandle,
    internal val app: Application,
    internal val appDataStore: AppDataStore,
    private val navVisitRepository: NavigationVisitRepository,
    internal val seenImpressionsCache: SeenImpressionsCache,
    internal val featureFlagsProvider: FeatureFlagsProvider,
    factoryProvider: () -> DealListPagingFactory
) : ViewModel() {

    data class FactoryHolder(val factory: DealListPagingFactory, val pager: Flow<PagingData<Any>>)

    /**
     * Emits the value stored under FEED_EXTRA_ARG, starting at null, and emits again whenever load
     * writes that key.
     */
    val extraFlow = handle.getStateFlow<DealsExtra?>("FEED_EXTRA_ARG", null)

    // Factory cache
    internal val factoryMap = mutableMapOf<String, FactoryHolder>()

    /**
     * Additional data (header items, total count) of the factory for the current deals list
     */
    internal val _additionalFlow: StateFlow<DealAdditionalData?> = FactoryHolderFlow(extraFlow, this, factoryProvider)
        .flatMapLatest { it.factory.additionalFlow }
        .stateIn(viewModelScope, SharingStarted.Lazily, null)

    /**
     * ListAdditionalFlow drops nulls and maps to header items; distinctUntilChanged skips equal
     * ListAdditionalData, and the state stays null until the first non-null value.
     */
    val additionalFlow = ListAdditionalFlow(_additionalFlow).distinctUntilChanged().stateIn(viewModelScope, SharingStarted.Lazily, null)

    /**
     * flatMapLatest stops collecting the previous pager when extraFlow changes; each pager is
     * cachedIn viewModelScope, so going back to an earlier code reuses its loaded pages.
     */
    val dealPagerFlow = FactoryHolderFlow(extraFlow, this, factoryProvider).flatMapLatest { it.pager }

    /**
     * Reads the handle directly, so it reflects a load at once, before the flows have collected
     * the change.
     */
    val dealsExtra: DealsExtra?
        get() = handle["FEED_EXTRA_ARG"]

    /**
     * The feed code for the current deals list
     */
    val feedCode: String?
        get() = (dealsExtra as? DealsExtra.Feed)?.feed

    /** The list's free-shipping filter and sort, as the fragment's arguments give them. */
    val freeShipping: Boolean? get() = handle["FREE_SHIPPING_ARG"]
    val sortOption: SortOption? get() = handle["SORT_OPTION_ARG"]

    // Feeds the user visited, logged when the view model is cleared
    private val feedLogs = mutableListOf<String>()

    fun load(extra: DealsExtra?) {
        // An equal extra returns early, so the handle is not rewritten and feedLogs is left as it
        // is.
        if (dealsExtra == extra) return
        handle["FEED_EXTRA_ARG"] = extra
        (extra as? DealsExtra.Feed)?.feed?.let { feedLogs.addIfNotFound(it) }
    }

    override fun onCleared() {
        // All recorded feed codes go out in a single call.
        navVisitRepository.logNavigationVisit(*feedLogs.toTypedArray())
        factoryMap.clear()
    }
}
