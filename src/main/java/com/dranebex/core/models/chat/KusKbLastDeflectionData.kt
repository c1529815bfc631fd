/*
 * Holds the list of visited article records that KusKbLastDeflectionDataJsonAdapter reads and
 * writes.
 */
package com.dranebex.core.models.chat

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class KusKbLastDeflectionData(
    val articles: List<KusKbLastDeflectionArticleVisitedData>
)
