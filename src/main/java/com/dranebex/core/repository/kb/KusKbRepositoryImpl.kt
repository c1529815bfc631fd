/*
 * Loads knowledge base settings, articles and categories from KusPublicKbApi on the IO dispatcher
 * and wraps each outcome in KusResult instead of throwing. Categories are cached in a map keyed by
 * id and articles in a set. Search and category responses fill these caches, and getArticleById
 * reads the article cache before going to the server. Category paging uses the number of entries
 * already cached for a category as the offset of its next request.
 */
package com.dranebex.core.repository.kb

import com.dranebex.core.exception.KusApplicationException
import com.dranebex.core.models.KusResult
import com.dranebex.core.models.kb.KusKbArticle
import com.dranebex.core.models.kb.KusKbCategory
import com.dranebex.core.models.kb.KusKnowledgeBaseConfig
import com.dranebex.core.network.api.KusPublicKbApi
import com.dranebex.core.utils.extensions.formattedLanguage
import com.dranebex.core.utils.log.KusLog
import java.util.Locale
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The caches and settings can be injected through the constructor, and all methods of one instance
 * share them.
 */
internal class KusKbRepositoryImpl(
    private val service: KusPublicKbApi,
    private var categoriesMap: MutableMap<String, KusKbCategory> = LinkedHashMap(),
    private var articles: MutableSet<KusKbArticle> = LinkedHashSet(),
    private var kbSettings: KusResult<KusKnowledgeBaseConfig>? = null,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : KusKbRepository {

    override suspend fun getKnowledgeBaseConfig(knowledgeBaseId: String): KusResult<KusKnowledgeBaseConfig> {
        // A non-null kbSettings skips the network call; otherwise fetchKnowledgeBaseConfig queries
        // the server.
        return kbSettings ?: fetchKnowledgeBaseConfig(knowledgeBaseId)
    }

    override suspend fun getArticleById(articleId: String, locale: Locale, knowledgeBaseId: String): KusResult<KusKbArticle?> = withContext(ioDispatcher) {
        // A blank id returns an Error before the cache or network is touched.
        if (articleId.isBlank()) return@withContext KusResult.Error(KusApplicationException("Cannot fetch article with blank id"))
        return@withContext try {
            // The cache is filled only by searchArticles and fetchCategoryById, and a hit is
            // returned whatever locale is requested.
            val articleFromCache = articles.find { it.id == articleId }
            KusResult.Success(articleFromCache ?: service.getArticle(articleId, locale.formattedLanguage(), knowledgeBaseId))
        } catch (e: Exception) {
            KusLog.kusLogError("Error while getting KB Article with id", e)
            // Any failure, not-found or otherwise, yields this same message; the cause is only
            // logged.
            KusResult.Error(KusApplicationException("Article with id $articleId not found"))
        }
    }

    override suspend fun searchArticles(
        term: String,
        locale: Locale,
        knowledgeBaseId: String,
        page: Int?,
        pageSize: Int?
    ): KusResult<List<KusKbArticle>> = withContext(ioDispatcher) {
        try {
            val list = service.searchArticles(term, locale.formattedLanguage(), knowledgeBaseId, page, pageSize)
            // Caching search results lets a later getArticleById serve them without a request;
            // duplicates collapse according to KusKbArticle equality.
            articles.addAll(list)
            KusResult.Success(list)
        } catch (e: Exception) {
            KusLog.kusLogError("Error while searching KB Articles from server", e)
            KusResult.Error(e)
        }
    }

    override suspend fun fetchFeaturedArticles(locale: Locale, knowledgeBaseId: String): KusResult<List<KusKbArticle>> = withContext(ioDispatcher) {
        try {
            // Featured articles are returned without being added to the article cache.
            KusResult.Success(service.getFeaturedArticles(locale.formattedLanguage(), knowledgeBaseId))
        } catch (e: Exception) {
            KusLog.kusLogError("Error while fetching featured articles from server", e)
            KusResult.Error(e)
        }
    }

    override suspend fun fetchRootCategory(locale: Locale, knowledgeBaseId: String): KusResult<KusKbCategory> = withContext(ioDispatcher) {
        try {
            val rootSingleton = service.getRootCategory(locale.formattedLanguage(), knowledgeBaseId)
            // Dropping the cached root makes fetchCategoryById compute an offset of 0, so the root
            // is reloaded from its start.
            categoriesMap.remove(rootSingleton.id)
            fetchCategoryById(rootSingleton.id, locale, knowledgeBaseId).also {
                if (it is KusResult.Success) categoriesMap[it.data.id] = it.data
            }
        } catch (e: Exception) {
            KusLog.kusLogError("Error while fetching Root KB Category from server", e)
            KusResult.Error(e)
        }
    }

    override suspend fun fetchCategoryById(
        categoryId: String,
        locale: Locale,
        knowledgeBaseId: String
    ): KusResult<KusKbCategory> = withContext(ioDispatcher) {
        try {
            // Number of entries already loaded for this category
            val nextPage = categoriesMap[categoryId]?.let { it.categoryPositions.size + it.positions.size } ?: 0
            // For example, a cached category with 3 categoryPositions and 10 positions requests
            // offset 13, and an uncached id requests 0.
            val category = service.getCategory(categoryId, nextPage, locale.formattedLanguage(), knowledgeBaseId).also {
                // The response replaces the cached entry, so the offset for the next call comes
                // from this response's position lists.
                categoriesMap[it.id] = it
                // Cached subcategories make a later fetch of one of them start from its listed
                // counts rather than 0.
                it.subcategories?.forEach { category -> categoriesMap[category.id] = category }
                it.articles?.let { articles -> this@KusKbRepositoryImpl.articles.addAll(articles) }
            }
            KusResult.Success(category)
        } catch (e: Exception) {
            KusLog.kusLogError("Error while fetching KB Category by Id from server", e)
            KusResult.Error(e)
        }
    }

    private suspend fun fetchKnowledgeBaseConfig(knowledgeBaseId: String): KusResult<KusKnowledgeBaseConfig> = withContext(ioDispatcher) {
        return@withContext try {
            KusResult.Success(service.getKnowledgeBaseSettings(knowledgeBaseId))
        } catch (e: Exception) {
            KusLog.kusLogError("Error while getting Knowledge Base Settings for Knowledge Base with ID $knowledgeBaseId", e)
            // The server's exception is replaced by a not-found error naming the id.
            KusResult.Error(KusApplicationException("Knowledge Base with id $knowledgeBaseId not found"))
        }
    }
}
