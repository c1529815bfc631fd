/*
 * Moshi-serializable record: a visited number plus article id, version, lang, title and url.
 */
package com.dranebex.core.models.chat

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class KusKbLastDeflectionArticleVisitedData(
    val visited: Int,
    val id: String,
    val version: String,
    val lang: String,
    val title: String,
    val url: String,
)
