/*
 * Drives a search screen: the typed term lives in the SavedStateHandle and is turned into
 * suggestion lists, which are merged with recently viewed deals. When the trimmed term is blank,
 * the stored search history is shown. Otherwise searchRepo is queried with a mode chosen from two
 * feature flags, and _loadingState is raised around the call. suggestionsFlow joins the suggestion
 * state with the recent list, putting the recent items first. addHistoryIfNeeded and
 * clearSearchHistory rewrite the history in AppDataStore, which flows back through
 * historyItemFlow.
 */
package com.prirotec.android.core.deals.search

import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prirotec.android.R
import com.prirotec.android.api.repository.CategoryRepository
import com.prirotec.android.api.repository.FeatureFlagsProvider
import com.prirotec.android.api.repository.SearchRepository
import com.prirotec.android.api.repository.SearchResult
import com.prirotec.android.api.services.dto.SearchItem
import com.prirotec.android.api.services.enums.SearchSuggestionMode
import com.prirotec.android.core.data.analytics.events.SimpleEvent
import com.prirotec.android.core.datastore.AppDataStore
import com.prirotec.android.core.modules.AnalyticsClient
import com.prirotec.android.core.ui.CommerceFeatureFlag
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import timber.log.Timber
import java.util.concurrent.CancellationException

class SearchViewModel(
    private val handle: SavedStateHandle,
    private val appDataStore: AppDataStore,
    featureFlagsProvider: FeatureFlagsProvider,
    private val searchRepo: SearchRepository,
    private val categoryRepo: CategoryRepository
) : ViewModel() {
    /**
     * History is stored oldest first, because addHistoryIfNeeded appends, so it is reversed to
     * show the newest first. For example, stored [a, b] becomes [History(b), History(a), Recent].
     */
    private val historyItemFlow: Flow<SuggestionState> =
        appDataStore.valuesFlow
            .map {
                SuggestionState(
                    list = it.searchHistoryList
                        .map { term -> UiSearchItem.History(phrase = term) }
                        .reversed()
                        .let { list ->
                            if (list.isEmpty()) {
                                // With no history there is no Recent marker, so the screen gets
                                // nothing rather than a lone marker.
                                emptyList()
                            } else {
                                list + listOf(UiSearchItem.Recent)
                            }
                        }
                )
            }

    /**
     * Set true just before a suggestion request and false after it or when the term is blank; it
     * is read from outside only through loadingState.
     */
    private val _loadingState: MutableState<Boolean> = mutableStateOf(false)
    /**
     * The products flag takes priority over the plain flag: (true, true) and (false, true) both
     * give ALGOLIA_AND_PRODUCTS, and (false, false) gives INTERNAL_BE. distinctUntilChanged keeps
     * downstream transformLatest stages from restarting when a flag emits an unchanged mode.
     */
    private val modeFlow: Flow<SearchSuggestionMode> =
        combine(
            featureFlagsProvider.getFeatureBoolFlow(flag = CommerceFeatureFlag.ALGOLIA_QUERY),
            featureFlagsProvider.getFeatureBoolFlow(flag = CommerceFeatureFlag.ALGOLIA_PRODUCTS_QUERY),
            transform = { algolia: Boolean, products: Boolean ->
                when {
                    products -> SearchSuggestionMode.ALGOLIA_AND_PRODUCTS
                    algolia -> SearchSuggestionMode.ALGOLIA
                    else -> SearchSuggestionMode.INTERNAL_BE
                }
            }
        )
            .distinctUntilChanged()
    /**
     * updateAsync runs once per upstream start, before the cached flow is collected with refresh =
     * false. With WhileSubscribed() the upstream stops when the last collector leaves and runs
     * again, with another update, on the next subscription. On error, catch logs and ends the
     * flow, and the last list (empty at first) stays.
     */
    val categoriesFlow: StateFlow<ImmutableList<UiCategory>> =
        flow {
            categoryRepo.updateAsync()
            emitAll(
                categoryRepo.getFlow(refresh = false)
                    .map { list ->
                        list.map { category ->
                            UiCategory(
                                title = category.name,
                                imageUrl = (category.squareIcon ?: category.regularIcon)?.url,
                                action = category.actionSpecification.let {
                                    // The icon URL prefers squareIcon and falls back to
                                    // regularIcon; it is null if both are missing.
                                    UiAction(
                                        callToActionText = it.callToActionText,
                                        action = it.action,
                                        key = it.key
                                    )
                                }
                            )
                        }.toImmutableList()
                    }
            )
        }
            .catch { e ->
                Timber.e(e, "categoriesFlow")
            }
            .stateIn(
                viewModelScope,
                SharingStarted.WhileSubscribed(),
                persistentListOf()
            )

    /**
     * Backed by the SavedStateHandle, so the term survives process recreation; onSearchChange must
     * write the same key.
     */
    val searchTermFlow: StateFlow<String> = handle.getStateFlow(key = "argSearchTerm", initialValue = "")

    fun onSearchChange(term: String) {
        handle["argSearchTerm"] = term
    }
    /**
     * The first stage decides whether recents are shown: only when RECENT_ON_SEARCH is on and the
     * mode is not ALGOLIA_AND_PRODUCTS. transformLatest drops the inner mode collection when the
     * flag changes. The second stage swaps the repository subscription on or off, at most 4 deals.
     */
    private val recentlyDealsFlow: Flow<List<UiSearchItem>> =
        featureFlagsProvider
            .getFeatureBoolFlow(flag = CommerceFeatureFlag.RECENT_ON_SEARCH)
            .transformLatest { show ->
                if (show) {
                    emitAll(
                        flow = modeFlow
                            .map { it != SearchSuggestionMode.ALGOLIA_AND_PRODUCTS }
                    )
                } else {
                    emit(false)
                }
            }
            .transformLatest { show ->
                if (!show) {
                    emit(emptyList())
                } else {
                    emitAll(
                        searchRepo.getRecentlyViewedFlow(dealLimit = 4)
                            .map {
                                val deals: List<UiSearchItem> =
                                    it.deals
                                        .map { item ->
                                            UiSearchItem.Deal(
                                                dealId = item.dealId,
                                                productId = item.productId,
                                                title = item.title,
                                                price = item.price,
                                                retailPrice = item.retail,
                                                mainImageUrl = item.mainImageUrl,
                                                url = item.url
                                            )
                                        }
                                // No deals means no title and no view-more item either.
                                if (deals.isEmpty()) {
                                    emptyList()
                                } else {
                                    val viewMore = if (it.hasMore) listOf(UiSearchItem.ViewMoreRecentlyDeals) else emptyList()
                                    // Order is view-more, deals, then the title last, the same
                                    // title-after-items layout used for suggestions and products.
                                    viewMore + deals + listOf(UiSearchItem.Title(titleId = R.string.recently_viewed, addTopMargin = true, addBottomMargin = true))
                                }
                            }
                    )
                }
            }

    /**
     * The term is trimmed before distinctUntilChanged, so typing "tv " after "tv" does not query
     * again. transformLatest cancels an unfinished request when the term or mode changes.
     */
    private val innerSuggestionsFlow: Flow<SuggestionState> =
        combine(
            searchTermFlow,
            modeFlow
        ) { term, mode -> Pair(term.trim(), mode) }
            .distinctUntilChanged()
            .transformLatest { pair ->
                val term: String = pair.first
                val mode: SearchSuggestionMode = pair.second
                // Blank terms show history and leave term and dealsQuery at the SuggestionState
                // defaults.
                if (term.isBlank()) {
                    _loadingState.value = false
                    emitAll(historyItemFlow)
                } else {
                    _loadingState.value = true
                    var list: List<UiSearchItem> = emptyList()
                    var dealsQuery: String = term
                    // If the call fails, list stays empty and dealsQuery stays the trimmed term,
                    // so a state is still emitted.
                    try {
                        val result: SearchResult = searchRepo.searchSuggestions(query = term, brandLimit = 10, searchSuggestionMode = mode)
                        val suggestions: List<UiSearchItem> =
                            result.list
                                .map { item ->
                                    when (item) {
                                        is SearchItem.Suggestion -> UiSearchItem.Suggestion(data = item)
                                        is SearchItem.Deal -> UiSearchItem.Deal(item.deal)
                                    }
                                }
                        val suggestionList: List<UiSearchItem.Suggestion> = suggestions.filterIsInstance<UiSearchItem.Suggestion>()
                        // With no suggestions, the term itself is offered under a "search for"
                        // title so the user can still search it.
                        val sugList: List<UiSearchItem> =
                            if (suggestionList.isEmpty()) {
                                listOf(
                                    UiSearchItem.Title(titleId = R.string.search_for, addTopMargin = false, addBottomMargin = false),
                                    UiSearchItem.Suggestion(data = SearchItem.Suggestion(phrase = term))
                                )
                            } else {
                                suggestionList + listOf(UiSearchItem.Title(titleId = R.string.search_suggestions, addTopMargin = false, addBottomMargin = false))
                            }
                        val dealsList: List<UiSearchItem> =
                            suggestions.filterIsInstance<UiSearchItem.Deal>()
                                .let { deals ->
                                    if (deals.isEmpty()) {
                                        emptyList()
                                    } else {
                                        // The top margin is added only when a suggestion block
                                        // comes after the products.
                                        deals + listOf(UiSearchItem.Title(titleId = R.string.products, addTopMargin = suggestionList.isNotEmpty(), addBottomMargin = true))
                                    }
                                }
                        dealsQuery = result.dealsQuery
                        // Products come before suggestions in the emitted list.
                        list = dealsList + sugList
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Throwable) {
                        Timber.e(e, "searchSuggestions")
                    }
                    // Reset on both success and failure, before the emit.
                    _loadingState.value = false
                    emit(SuggestionState(term = term, dealsQuery = dealsQuery, list = list))
                }
            }
            .catch { e ->
                Timber.e(e, "suggestionsFlow")
            }

    /**
     * The recent list goes in front of the suggestion or history items. combine waits until both
     * flows have emitted once, so SuggestionState() is shown until then. Lazily starts on the
     * first collector and keeps running for the life of viewModelScope.
     */
    val suggestionsFlow: StateFlow<SuggestionState> =
        combine(innerSuggestionsFlow, recentlyDealsFlow) { state, list ->
            state.copy(list = list + state.list)
        }
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.Lazily,
                initialValue = SuggestionState()
            )

    /**
     * The phrase is moved to the end (newest), then the oldest entry is dropped if the list
     * exceeds 10. For example, 10 stored entries plus a new phrase gives 11, and the first is
     * removed to get back to 10. A single removal is enough only while the stored list holds at
     * most 10.
     */
    fun addHistoryIfNeeded(phrase: String) {
        viewModelScope.launch {
            val list: MutableList<String> = appDataStore.valuesFlow.first().searchHistoryList.toMutableList()
            if (list.contains(phrase)) {
                list.remove(phrase)
            }
            list.add(phrase)
            // keep only the 10 most recent entries
            if (list.size > 10) {
                list.remove(list.first())
            }
            // The whole stored list is replaced in one update by clearing and re-adding, which
            // keeps the order built above.
            appDataStore.updateValueAsync {
                clearSearchHistory()
                addAllSearchHistory(list)
            }
        }
    }

    /**
     * Clearing the store makes historyItemFlow emit an empty list, and the Recent marker
     * disappears with it.
     */
    fun clearSearchHistory() {
        viewModelScope.launch {
            appDataStore.updateValueAsync {
                clearSearchHistory()
            }
        }
    }

    /**
     * The analytics client is passed in by the caller; the term given is sent as search_query.
     */
    fun onResultsScrolled(tracker: AnalyticsClient, term: String) {
        tracker.onEvent(SimpleEvent("Search Results Scrolled", mapOf("search_query" to term)))
    }

    /**
     * Exposes the loading flag as read-only Compose State.
     */
    val loadingState: State<Boolean> get() = _loadingState
}
