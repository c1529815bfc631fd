/*
 * Loads a knowledge base article and the knowledge base settings in two independent coroutines,
 * then joins them into a UI article that carries an embed URL. openArticleById has to run first,
 * because it fills the private LiveData sources. The public article stream reports Loading until
 * both sources hold a success. openInBrowser fetches the settings again and builds a browser URL
 * from the current article, then emits it as a one-shot event.
 */
package com.dranebex.ui.ui.kb.articles

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.dranebex.core.DranebexCore
import com.dranebex.core.models.KusResult
import com.dranebex.core.models.kb.KusKbArticle
import com.dranebex.core.models.kb.KusKnowledgeBaseConfig
import com.dranebex.core.providers.KusKbProvider
import com.dranebex.ui.model.KusEvent
import com.dranebex.ui.model.KusUIKbArticle
import com.dranebex.ui.model.asUIModel
import com.dranebex.ui.utils.extensions.combine
import java.util.Locale
import kotlinx.coroutines.launch

internal class KusArticleViewModel(
    private val kbProvider: KusKbProvider,
    private val knowledgeBaseId: String?
) : ViewModel() {
    private val _kbConfig = MutableLiveData<KusResult<KusKnowledgeBaseConfig>>()
    private val _article = MutableLiveData<KusResult<KusKbArticle?>>()

    // Stays loading until both the article and the knowledge base config have loaded successfully
    val article: LiveData<KusResult<KusUIKbArticle>> = _article.combine(_kbConfig) { articleResult, kbConfigResult ->
        if (articleResult !is KusResult.Success || kbConfigResult !is KusResult.Success) {
            return@combine KusResult.Loading
        }
        // A successful fetch that returns no article is also shown as Loading, not as an error.
        val kbArticle = articleResult.data ?: return@combine KusResult.Loading

        val domainName = kbConfigResult.dataOrNull?.domain?.domainName
        val subdomain = _kbConfig.value?.dataOrNull?.subdomain
        val urlFormat = "/${kbArticle.lang}/embed/articles/${kbArticle.slug}-${kbArticle.hash}"
        val baseUrl = domainName?.let { "https://$domainName" } ?: DranebexCore.kbBaseUrl(
            subdomain
        )
        val encodedUrl = "$baseUrl$urlFormat"
        return@combine KusResult.Success(asUIModel(kbArticle, encodedUrl))
    }

    /**
     * Only the article fetch drives this flag, since a failed settings result is never posted.
     */
    val loadingError = _article.map { it is KusResult.Error }

    private val _openInBrowserEvent = MutableLiveData<KusEvent<String>>()
    val openInBrowserEvent: LiveData<KusEvent<String>> = _openInBrowserEvent

    private val _closeEvent = MutableLiveData<KusEvent<Boolean>>()
    val closeEvent: LiveData<KusEvent<Boolean>> = _closeEvent

    fun openArticleById(id: String) {
        viewModelScope.launch {
            kbProvider.getKnowledgeBaseSettings()?.let { settingsResult ->
                if (settingsResult is KusResult.Success) {
                    // A failed settings result is dropped, so the article stream then stays in
                    // Loading.
                    _kbConfig.postValue(settingsResult)
                }
            }
        }
        viewModelScope.launch {
            _article.postValue(
                kbProvider.getArticleById(
                    id,
                    Locale.getDefault(),
                    knowledgeBaseId
                )
            )
        }
    }

    internal fun openInBrowser() {
        viewModelScope.launch {
            val protocol =
                kbProvider.getKnowledgeBaseSettings()?.dataOrNull?.domain?.let { "https://${it.domainName}" }
            val encodedUrl = protocol
                ?: DranebexCore.kbBaseUrl(_kbConfig.value?.dataOrNull?.subdomain)
            val pathFormat =
                "/${article.value?.dataOrNull?.lang}/${article.value?.dataOrNull?.slug}-${article.value?.dataOrNull?.hash}"
            val articleUrl = "$encodedUrl$pathFormat"
            _openInBrowserEvent.postValue(KusEvent(articleUrl))
        }
    }
}
