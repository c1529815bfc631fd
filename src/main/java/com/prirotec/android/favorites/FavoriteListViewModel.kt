/*
 * Drives three paged lists of favorited deals (live, upcoming and history), each built from its
 * own paging factory, plus a one-time fallback list of top deals for the empty state. While a
 * pager is being collected, a status-specific observer on the "dealFavorites" table is registered
 * in place of a catch-all one. That observer raises the matching invalidated flag only if the
 * factory reports its data as not fresh against a stored timestamp. When collection ends, the
 * catch-all observer is put back. Totals emitted by each factory's additional flow feed the
 * per-tab counts, and onCleared detaches all observers.
 */
package com.prirotec.android.favorites

import android.os.Parcelable
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.room.InvalidationTracker

import com.prirotec.android.R
import com.prirotec.android.api.data.Resource
import com.prirotec.android.api.database.MobileApiDatabase
import com.prirotec.android.api.loaders.DealListPagingFactory
import com.prirotec.android.api.repository.CatalogRepository
import com.prirotec.android.api.services.enums.DealStatus
import com.prirotec.android.api.user.UserSession
import com.prirotec.android.core.datastore.AppDataStore
import com.prirotec.android.core.deals.DealListPagingAdapter
import com.prirotec.android.core.views.empty.EmptyMore
import com.prirotec.android.core.views.empty.EmptyTitle
import com.prirotec.android.core.views.empty.EmptyTop
import com.prirotec.android.kotlinx.asList

import java.time.Instant
import java.util.EnumMap
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn

class FavoriteListViewModel(
    private val catalogRepository: CatalogRepository,
    private val appDataStore: AppDataStore,
    private val database: MobileApiDatabase,
    private val userSession: UserSession,
    factoryProvider: () -> DealListPagingFactory,
) : ViewModel() {

    /**
     * Property initializers run in declaration order, so each factory must be declared before the
     * pager that captures it; each tab gets its own factory instance from factoryProvider.
     */
    @JvmField
    val liveFactory = factoryProvider()

    @JvmField
    val liveFlow = createPager(liveFactory, DealStatus.LIVE)

    @JvmField
    val upcomingFactory = factoryProvider()

    @JvmField
    val upcomingFlow = createPager(upcomingFactory, DealStatus.UPCOMING)

    @JvmField
    val historyFactory = factoryProvider()

    @JvmField
    val historyFlow = createPager(historyFactory, DealStatus.HISTORY)

    /**
     * Starts as null and stays null until the factory emits, so count readers fall back to 0.
     */
    @JvmField
    val additionalLiveFlow = liveFactory.additionalFlow.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    @JvmField
    val additionalUpcomingFlow = upcomingFactory.additionalFlow.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    @JvmField
    val additionalHistoryFlow = historyFactory.additionalFlow.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    @JvmField
    val emptyFlow: StateFlow<Resource<List<Any>>?>
    private val _emptyFlow = MutableStateFlow<Resource<List<Any>>?>(null)

    init {
        // This is assigned in init rather than at the declaration because _emptyFlow is declared
        // afterwards and would not yet be initialized at the earlier point.
        emptyFlow = _emptyFlow
    }

    /**
     * Set only after a successful top-deals load and cleared by reset for the LIVE tab, so
     * loadEmptyData fetches at most once between resets.
     */
    private val emptyLoadedFlag = AtomicBoolean()
    private val emptyTop = EmptyTop(
        iconRes = R.drawable.ic_favorites,
        titleRes = R.string.favorites_empty_sometimes,
        descriptionRes = R.string.favorites_empty_list_content,
        null
    )
    private var emptyJob: Job? = null
    /**
     * These reference instants are handed to each factory's checkIfNotFresh by the table
     * observers.
     */
    internal var liveTimestamp = Instant.now()
    internal var historyTimestamp = Instant.now()
    internal var upcomingTimestamp = Instant.now()
    /**
     * This class only ever sets these flags to true: from the table observers, from the catch-all
     * observer, and on login for history.
     */
    internal val favoritesLiveInvalidated = AtomicBoolean()
    internal val favoritesHistoryInvalidated = AtomicBoolean()
    internal val favoritesUpcomingInvalidated = AtomicBoolean()

    /**
     * Because every source starts as null, a triple is emitted right away. For example, a live
     * total of 3, no upcoming data yet and a history total of 7 give (3, 0, 7). Repeated identical
     * triples are dropped.
     */
    @JvmField
    val tabCountFlow =
        combine(additionalLiveFlow, additionalUpcomingFlow, additionalHistoryFlow) { liveData, upcomingData, historyData ->
            Triple(
                liveData?.totalCount ?: 0,
                upcomingData?.totalCount ?: 0,
                historyData?.totalCount ?: 0,
            )
        }.distinctUntilChanged()

    val tabStates: EnumMap<FavoriteTab, String> = EnumMap(FavoriteTab::class.java)

    var selectedTab = FavoriteTab.LIVE

    private val observerLive: TableObserver
    private val observerHistory: TableObserver
    private val observerUpcoming: TableObserver

    private val observerMain: InvalidationTracker.Observer

    init {
        // Each callback calls the factory's suspend freshness check, so it runs in a coroutine
        // launched by TableObserver.
        observerLive = TableObserver(this, {
            if (liveFactory.checkIfNotFresh(liveTimestamp)) {
                favoritesLiveInvalidated.set(true)
            }
        })
        observerHistory = TableObserver(this, {
            if (historyFactory.checkIfNotFresh(historyTimestamp)) {
                favoritesHistoryInvalidated.set(true)
            }
        })
        observerUpcoming = TableObserver(this, {
            if (upcomingFactory.checkIfNotFresh(upcomingTimestamp)) {
                favoritesUpcomingInvalidated.set(true)
            }
        })
        // Flags all three tabs unconditionally. It is added only when a pager's collection
        // completes and removed whenever one starts.
        observerMain = object : InvalidationTracker.Observer(arrayOf("dealFavorites")) {
            override fun onInvalidated(tables: Set<String>) {
                favoritesLiveInvalidated.set(true)
                favoritesHistoryInvalidated.set(true)
                favoritesUpcomingInvalidated.set(true)
            }
        }
        viewModelScope.launch {
            // Any emission with loggedIn true marks history stale; logging out changes nothing
            // here.
            userSession.loginStatusFlow.collect { loggedIn ->
                if (loggedIn) {
                    favoritesHistoryInvalidated.set(true)
                }
            }
        }
    }

    private suspend fun loadTopDeals(): List<Any> {
        // Requests four deals from the "popular" feed, treating the user as new when the data
        // store says they have never signed in.
        val dealList = catalogRepository.getTopDealsFromFeed("popular", false, 4, !appDataStore.hasSignedIn)
        // Item order is the empty-state header, a title, the fetched deals, and then a trailing
        // "more" item.
        return mutableListOf<Any>(emptyTop).apply {
            add(EmptyTitle(R.string.shop_todays_top_deals))
            addAll(dealList.deals)
            add(EmptyMore())
        }
    }

    private fun createPager(
        factory: DealListPagingFactory,
        dealStatus: DealStatus,
    ): Flow<PagingData<Any>> {
        // The first load fetches 60 items, later pages fetch 50, and the next page is requested
        // once the user is within 20 items of the end.
        val pagingFlow = Pager(
            PagingConfig(
                pageSize = 50,
                prefetchDistance = 20,
                initialLoadSize = 60,
                enablePlaceholders = false
            ),
            pagingSourceFactory = {
                factory.generateDataSource(
                    dealStatus = dealStatus.asList,
                    isLiked = true,
                    isNewUser = !appDataStore.hasSignedIn,
                )
            }
        ).flow
        // cachedIn keeps loaded pages across re-collection. The onStart and onCompletion hooks run
        // on every collection of the cached flow, not once per pager.
        return pagingFlow
            .cachedIn(viewModelScope)
            .onStart {
                // While collected, the status-specific observer replaces the catch-all one
                factory.beginInvalidationCheck()
                database.invalidationTracker.removeObserver(observerMain)
                database.invalidationTracker.addObserver(
                    when (dealStatus) {
                        DealStatus.UPCOMING -> observerUpcoming
                        DealStatus.HISTORY -> observerHistory
                        else -> observerLive
                    }
                )
            }
            .onCompletion {
                // The factory is itself an invalidation observer, and it is detached from its own
                // database's tracker when collection stops.
                factory.database.invalidationTracker.removeObserver(factory)
                database.invalidationTracker.addObserver(observerMain)
                database.invalidationTracker.removeObserver(
                    when (dealStatus) {
                        DealStatus.UPCOMING -> observerUpcoming
                        DealStatus.HISTORY -> observerHistory
                        else -> observerLive
                    }
                )
            }
    }

    /**
     * SNEAK_PEEKS reads the upcoming totals, HISTORY reads history, and every other tab reads
     * live. The result is 0 while no value has arrived.
     */
    fun getDealCount(tab: FavoriteTab): Int {
        return when (tab) {
            FavoriteTab.SNEAK_PEEKS -> additionalUpcomingFlow.value
            FavoriteTab.HISTORY -> additionalHistoryFlow.value
            else -> additionalLiveFlow.value
        }?.totalCount ?: 0
    }

    /**
     * Returns true only when it starts a new load. It returns false while a load is running or
     * after one has succeeded. After a failure the flag stays false, so the next call retries.
     */
    fun loadEmptyData(): Boolean {
        val currentEmptyJob = emptyJob
        if ((currentEmptyJob?.isActive != true) && !emptyLoadedFlag.get()) {
            // Loading is published before launching, so collectors see it immediately.
            _emptyFlow.value = Resource.loading()
            emptyJob = viewModelScope.launch {
                try {
                    _emptyFlow.value = Resource.done(loadTopDeals())
                    emptyLoadedFlag.set(true)
                } catch (error: Throwable) {
                    _emptyFlow.value = Resource.error(error)
                }
            }
            return true
        }
        return false
    }

    /**
     * All four observers are removed because which ones are registered depends on the last
     * collection start or completion.
     */
    override fun onCleared() {
        super.onCleared()

        database.invalidationTracker.removeObserver(observerLive)
        database.invalidationTracker.removeObserver(observerHistory)
        database.invalidationTracker.removeObserver(observerUpcoming)
        database.invalidationTracker.removeObserver(observerMain)

        tabStates.clear()
    }

    /**
     * Bridges Room's non-suspending onInvalidated to a suspend callback by launching a new
     * coroutine in the model's viewModelScope for each invalidation.
     */
    private class TableObserver(
        private val model: FavoriteListViewModel,
        private val callback: suspend () -> Unit,
    ) : InvalidationTracker.Observer(arrayOf("dealFavorites")) {
        override fun onInvalidated(tables: Set<String>) {
            model.viewModelScope.launch {
                callback()
            }
        }
    }

    /**
     * For LIVE, this cancels any in-flight empty-state load and clears its flag so the next
     * loadEmptyData refetches, then invalidates the live factory. Every other tab, including null,
     * refreshes the given adapter instead.
     */
    fun reset(tab: FavoriteTab?, adapter: DealListPagingAdapter) {
        when (tab) {
            FavoriteTab.LIVE -> {
                emptyJob?.cancel()
                emptyLoadedFlag.set(false)
                liveFactory.invalidate()
            }
            else -> adapter.refresh()
        }
    }
}
