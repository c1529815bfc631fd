/*
 * Records which knowledge-base articles were opened during deflection. It then turns a list of
 * articles into a deflection report that marks each one as visited or not. addKbDeflectArticle
 * fills the shared set, getKbLastDeflectionData reads it, and clear empties it.
 */
package com.dranebex.ui.repository

import com.dranebex.core.models.chat.KusKbLastDeflectionArticleVisitedData
import com.dranebex.core.models.chat.KusKbLastDeflectionData
import com.dranebex.core.models.kb.KusKbArticle
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class KusUiKbRepositoryImpl(
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default,
    private val kbDeflectArticles: MutableSet<KusKbArticle> = mutableSetOf()
) : KusUiKbRepository {

    override fun addKbDeflectArticle(article: KusKbArticle) {
        kbDeflectArticles.add(article)
    }

    override fun clear() {
        kbDeflectArticles.clear()
    }

    /**
     * Runs on defaultDispatcher. A null list yields a report holding an empty list, and the
     * visited check depends on how KusKbArticle defines equality.
     */
    override suspend fun getKbLastDeflectionData(
        articles: List<KusKbArticle>?
    ): KusKbLastDeflectionData = withContext(defaultDispatcher) {
        // The url joins kbUrl, lang, slug and hash. For example, base K, lang en, slug reset and
        // hash a1 give K/en/reset-a1.
        KusKbLastDeflectionData(
            articles?.map { article ->
                KusKbLastDeflectionArticleVisitedData(
                    visited = if (kbDeflectArticles.contains(article)) 1 else 0,
                    id = article.articleId.orEmpty(),
                    version = article.version.toString(),
                    lang = article.lang,
                    title = article.title,
                    url = article.kbUrl + "/" + article.lang + "/" + article.slug + "-" + article.hash
                )
            }?.toList() ?: ArrayList()
        )
    }
}
