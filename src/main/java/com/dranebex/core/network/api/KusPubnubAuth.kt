/*
 * Groups a numeric ttl with one shared keyset and a list of keyset tokens.
 */
package com.dranebex.core.network.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class KusPubnubAuth (
    val ttl: Double,
    var sharedKeyset: KusKeysetToken,
    var orgKeysets: List<KusKeysetToken>
)
