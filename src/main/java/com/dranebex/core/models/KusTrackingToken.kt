package com.dranebex.core.models

import com.squareup.moshi.JsonClass

/**
 * The tracking token that identifies this device's customer on the client API. id, rawJson and
 * customerId come from the document envelope.
 */
@JsonClass(generateAdapter = true)
data class KusTrackingToken(
    var id: String? = null,
    var rawJson: Any? = null,
    var customerId: String? = null,
    val trackingId: String? = null,
    val token: String?,
    val verified: Boolean = false,
    val email: String? = null,
    val externalId: String? = null
)
