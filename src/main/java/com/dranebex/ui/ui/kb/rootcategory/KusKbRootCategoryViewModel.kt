/*
 * Start-up runs two loads at once: the chat settings, and a fetchRootCategory that gets the
 * featured articles and then the root category for the default locale. The derived flows read only
 * these three state flows and the network monitor, so they go back to their initial values
 * whenever fetchRootCategory resets the category to Loading. fetchRootCategory can be called again
 * to retry.
 */
package com.dranebex.ui.ui.kb.rootcategory

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.dranebex.core.models.KusChatSetting
import com.dranebex.core.models.KusResult
import com.dranebex.core.models.kb.KusKbArticle
import com.dranebex.core.models.kb.KusKbCategory
import com.dranebex.core.providers.KusChatProvider
import com.dranebex.core.providers.KusKbProvider
import com.dranebex.ui.model.KusEvent
import com.dranebex.ui.utils.KusNetworkMonitor
import java.util.Locale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Knowledge base home: the root category's sub categories and the featured articles.
 */
class KusKbRootCategoryViewModel internal constructor(
    private val kbProvider: KusKbProvider,
    private val chatProvider: KusChatProvider,
    private val networkMonitor: KusNetworkMonitor
) : ViewModel() {

    /**
     * Starts as Loading until getChatSettings returns.
     */
    private val _chatSettings = MutableStateFlow<KusResult<KusChatSetting>>(KusResult.Loading)
    val chatSettings: StateFlow<KusResult<KusChatSetting>> = _chatSettings

    /**
     * Written only by fetchRootCategory, which sets Loading before each new fetch.
     */
    private val _rootCategoryResult = MutableStateFlow<KusResult<KusKbCategory>>(KusResult.Loading)
    val rootCategoryResult: StateFlow<KusResult<KusKbCategory>> = _rootCategoryResult

    /**
     * Null until loaded, and also when the fetch fails, since dataOrNull drops errors; either case
     * counts as having no articles.
     */
    private val featuredArticles = MutableStateFlow<List<KusKbArticle>?>(null)

    /**
     * First the categories, then the featured articles; null until loaded.
     */
    val pageResults: LiveData<Pair<List<KusKbCategory>?, List<KusKbArticle>?>> =
        combine(_rootCategoryResult, featuredArticles) { result, articles ->
            Pair(result.dataOrNull?.subcategories, articles)
        }.asLiveData()

    val networkConnected: Flow<Boolean> = networkMonitor.observeNetworkState().asFlow()

    /**
     * True when the knowledge base loaded but has neither categories nor featured articles.
     */
    val noResult: Flow<Boolean> = combine(_rootCategoryResult, featuredArticles) { result, articles ->
        result is KusResult.Success &&
            result.dataOrNull?.subcategories.isNullOrEmpty() &&
            articles.isNullOrEmpty()
    }

    /**
     * True only while connected and the category load has failed. For example, an error while
     * offline gives false, so this flow never reports an offline error.
     */
    val networkError: Flow<Boolean> = combine(_rootCategoryResult, networkConnected) { result, connected ->
        connected && result is KusResult.Error
    }

    /**
     * Each network change is wrapped in a new KusEvent.
     */
    val tryReconnect: Flow<KusEvent<Boolean>> =
        networkConnected.map { KusEvent(networkMonitor.shouldReconnect(it)) }

    /**
     * Defaults to true while the settings are loading or have failed.
     */
    val dranebexBranding: Flow<Boolean?> =
        _chatSettings.map { it.dataOrNull?.showBrandingIdentifier ?: true }

    init {
        // Runs apart from the category fetch, so neither load waits for the other.
        viewModelScope.launch {
            _chatSettings.value = chatProvider.getChatSettings()
        }
        fetchRootCategory()
    }

    fun fetchRootCategory() {
        // Set at once, so noResult and networkError return to false before the new fetch starts.
        // pageResults keeps the previous articles until they are replaced.
        _rootCategoryResult.value = KusResult.Loading
        // Earlier launches are not cancelled, so when calls overlap, the one that finishes last
        // sets the values.
        viewModelScope.launch {
            // Read once, so both requests use the same locale.
            val locale = Locale.getDefault()
            // Articles are set before the category result, so noResult never sees a Success while
            // the articles are still pending.
            featuredArticles.value = kbProvider.fetchFeaturedArticles(locale).dataOrNull
            _rootCategoryResult.value = kbProvider.fetchRootCategory(locale)
        }
    }
}
