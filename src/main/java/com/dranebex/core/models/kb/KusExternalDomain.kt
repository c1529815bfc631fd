/*
 * Holds one nullable domain name as a JSON-mapped value.
 */
package com.dranebex.core.models.kb

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class KusExternalDomain(
    val domainName: String?
)
