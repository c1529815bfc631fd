package com.dranebex.core.providers

import com.dranebex.core.DranebexCore
import com.dranebex.core.exception.KusApplicationException
import com.dranebex.core.models.KusResult
import com.dranebex.core.models.kb.KusKbArticle
import com.dranebex.core.models.kb.KusKbCategory
import com.dranebex.core.models.kb.KusKnowledgeBaseConfig
import com.dranebex.core.repository.KusChatSettingRepository
import com.dranebex.core.repository.kb.KusKbRepository
import java.util.Locale

internal class KusKbProviderImpl(
    private val kbRepository: KusKbRepository,
    private val chatSettingRepository: KusChatSettingRepository,
) : KusKbProvider {

    private suspend fun knowledgeBaseId(): String? =
        DranebexCore.dranebexOptions?.knowledgeBaseId ?: chatSettingRepository.getChatSettings().dataOrNull?.kbId

    private fun noKnowledgeBase() = KusResult.Error(KusApplicationException("No knowledge base is set"))

    override suspend fun getKnowledgeBaseSettings(): KusResult<KusKnowledgeBaseConfig>? =
        knowledgeBaseId()?.let { kbRepository.getKnowledgeBaseConfig(it) }

    override suspend fun getArticleById(
        articleId: String,
        locale: Locale,
        knowledgeBaseId: String?
    ): KusResult<KusKbArticle?> {
        val kbId = knowledgeBaseId ?: knowledgeBaseId() ?: return noKnowledgeBase()
        return kbRepository.getArticleById(articleId, locale, kbId)
    }

    override suspend fun searchArticles(
        term: String,
        locale: Locale,
        page: Int?,
        pageSize: Int?
    ): KusResult<List<KusKbArticle>> {
        val kbId = knowledgeBaseId() ?: return noKnowledgeBase()
        return kbRepository.searchArticles(term, locale, kbId, page, pageSize)
    }

    override suspend fun fetchFeaturedArticles(locale: Locale): KusResult<List<KusKbArticle>> {
        val kbId = knowledgeBaseId() ?: return noKnowledgeBase()
        return kbRepository.fetchFeaturedArticles(locale, kbId)
    }

    override suspend fun fetchRootCategory(locale: Locale): KusResult<KusKbCategory> {
        val kbId = knowledgeBaseId() ?: return noKnowledgeBase()
        return kbRepository.fetchRootCategory(locale, kbId)
    }

    override suspend fun fetchCategoryById(
        categoryId: String,
        locale: Locale,
        knowledgeBaseId: String?
    ): KusResult<KusKbCategory> {
        val kbId = knowledgeBaseId ?: knowledgeBaseId() ?: return noKnowledgeBase()
        return kbRepository.fetchCategoryById(categoryId, locale, kbId)
    }
}
