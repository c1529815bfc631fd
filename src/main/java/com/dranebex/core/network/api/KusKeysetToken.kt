/*
 * Holds one keyset's publish key, subscribe key and token, each possibly absent.
 */
package com.dranebex.core.network.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class KusKeysetToken(
    var publishKey: String?,
    var subscribeKey: String?,
    var token: String?
)
