/*
 * Describes one knowledge-base article decoded from JSON, with defaults filling absent fields and
 * a nested enum for its visibility scope.
 */
package com.dranebex.core.models.kb

import com.dranebex.core.adapters.moshi.KusOptionalDate
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * id is transient, so it stays out of JSON and starts empty; articleId reads the article key.
 */
@JsonClass(generateAdapter = true)
data class KusKbArticle(  @Transient var id: String = "",
                         @Json(name = "article") val articleId: String?,
                         val title: String,
                         val metaDescription: Any? = null,
                         val htmlBody: String?,
                         val lang: String,
                         val published: Boolean = true,
                         val scope: KBArticleScope = KBArticleScope.Public,
                         @KusOptionalDate val updatedAt: Long?,
                         val version: Long,
                         val kbUrl: String?,
                         val knowledgeBaseId: String?,
                         val slug: String,
                         val hash: String,
                         var rawJson: Any? = null) {
    /**
     * Moshi's built-in enum adapter maps the wire names public and internal; any other string
     * fails to decode.
     */
    @JsonClass(generateAdapter = false)
    enum class KBArticleScope {
        @Json(name = "public") Public,
        @Json(name = "internal") Internal
    }
}
