package com.dranebex.core.providers

import com.dranebex.core.models.KusResult
import com.dranebex.core.models.kb.KusKbArticle
import com.dranebex.core.models.kb.KusKbCategory
import com.dranebex.core.models.kb.KusKnowledgeBaseConfig
import java.util.Locale

/**
 * The knowledge base of the options, or else of the chat settings.
 */
interface KusKbProvider {
    /**
     * Null when no knowledge base is set.
     */
    suspend fun getKnowledgeBaseSettings(): KusResult<KusKnowledgeBaseConfig>?

    suspend fun getArticleById(
        articleId: String,
        locale: Locale,
        knowledgeBaseId: String? = null
    ): KusResult<KusKbArticle?>

    suspend fun searchArticles(term: String, locale: Locale, page: Int? = null, pageSize: Int? = null): KusResult<List<KusKbArticle>>

    suspend fun fetchFeaturedArticles(locale: Locale): KusResult<List<KusKbArticle>>

    suspend fun fetchRootCategory(locale: Locale): KusResult<KusKbCategory>

    suspend fun fetchCategoryById(
        categoryId: String,
        locale: Locale,
        knowledgeBaseId: String? = null
    ): KusResult<KusKbCategory>
}
