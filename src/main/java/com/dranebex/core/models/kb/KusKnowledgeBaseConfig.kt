/*
 * Knowledge base config holding an optional external domain and required subdomain.
 */
package com.dranebex.core.models.kb

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class KusKnowledgeBaseConfig (
    val domain: KusExternalDomain?,
    val subdomain: String
)
