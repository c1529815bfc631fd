/*
 * Holds one knowledge-base article's title, identifiers, optional HTML body and embed URL.
 */
package com.dranebex.ui.model

data class KusUIKbArticle(
    val title: String,
    val slug: String,
    val hash: String,
    val lang: String,
    val htmlBody: String?,
    val updatedAt: Long?,
    val articleEmbedUrl: String
)
