/*
 * Pair of optional link strings, both of which may be absent.
 */
package com.dranebex.core.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class KusLinks(
    val self: String?,
    val related: String?
)
