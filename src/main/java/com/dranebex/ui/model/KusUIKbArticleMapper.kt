package com.dranebex.ui.model

import com.dranebex.core.models.kb.KusKbArticle

/**
 * The article as the article screen shows it, loaded from articleEmbedUrl.
 */
fun asUIModel(article: KusKbArticle, articleEmbedUrl: String): KusUIKbArticle = KusUIKbArticle(
    title = article.title,
    slug = article.slug,
    hash = article.hash,
    lang = article.lang,
    htmlBody = article.htmlBody,
    updatedAt = article.updatedAt,
    articleEmbedUrl = articleEmbedUrl
)
