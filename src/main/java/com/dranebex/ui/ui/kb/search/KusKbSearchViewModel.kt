/*
 * Runs knowledge base searches and turns each result into state the screen can observe. search
 * puts Loading into searchResult and later swaps in the provider's result. The articles, noResult
 * and networkError values all derive from that one field. networkError and tryReconnect also
 * follow the monitor's connection state.
 */
package com.dranebex.ui.ui.kb.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.dranebex.core.models.KusResult
import com.dranebex.core.models.kb.KusKbArticle
import com.dranebex.core.providers.KusKbProvider
import com.dranebex.ui.model.KusEvent
import com.dranebex.ui.utils.KusNetworkMonitor
import com.dranebex.ui.utils.extensions.combine
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * Knowledge base search: the articles matching the last submitted query.
 */
internal class KusKbSearchViewModel(
    private val kbProvider: KusKbProvider,
    private val networkMonitor: KusNetworkMonitor
) : ViewModel() {

    private val searchResult = MutableLiveData<KusResult<List<KusKbArticle>>>()

    val articles: LiveData<List<KusKbArticle>?> = searchResult.map { it.dataOrNull }

    /**
     * True when a search finished without any article.
     */
    val noResult: LiveData<Boolean> = searchResult.map {
        // Loading and Error both give false, so the empty state appears only after a finished
        // search. A Success with an empty list or a null payload gives true.
        it is KusResult.Success && it.dataOrNull.isNullOrEmpty()
    }

    val networkConnected: LiveData<Boolean> = networkMonitor.observeNetworkState()

    /**
     * True only while connected and the last search failed, so an error that happens while offline
     * leaves this false.
     */
    val networkError: LiveData<Boolean> = searchResult.combine(networkConnected) { result, connected ->
        connected && result is KusResult.Error
    }

    /**
     * Each change in connection state is wrapped in a one-shot event, and the monitor decides
     * whether it calls for a reload.
     */
    val tryReconnect: LiveData<KusEvent<Boolean>> =
        networkConnected.map { KusEvent(networkMonitor.shouldReconnect(it)) }

    fun search(term: String) {
        // Loading is set at once on the main thread, so observers leave the old result before the
        // provider call starts.
        searchResult.value = KusResult.Loading
        viewModelScope.launch {
            // The locale is read when search is called, so the default locale at that moment
            // scopes the query.
            searchResult.value = kbProvider.searchArticles(term, Locale.getDefault())
        }
    }
}
