/*
 * Builds the article view model from the KB provider and a knowledge base id, which may be null
 * and is passed through unchanged.
 */
package com.dranebex.ui.ui.kb.articles

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dranebex.core.providers.KusKbProvider

internal class KusArticleViewModelFactory(
    private val kbProvider: KusKbProvider,
    private val knowledgeBaseId: String?,
) : ViewModelProvider.Factory {
    /**
     * The cast cannot be checked at runtime; the require makes it sound.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        require(modelClass.isAssignableFrom(KusArticleViewModel::class.java)) { "Unknown ViewModel class ${modelClass.name}" }
        return KusArticleViewModel(
            kbProvider,
            knowledgeBaseId,
        ) as T
    }
}
