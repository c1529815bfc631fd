/*
 * Customer identity record decoded with Moshi. The three timestamps are Long values with no
 * default, and customerId and token have no default either.
 */
package com.dranebex.core.models

import com.dranebex.core.adapters.moshi.KusDate
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class KusIdentifiedCustomer(
    var id: String? = null,
    var rawJson: Any? = null,
    var customerId: String?,
    val trackingId: String? = null,
    val email: String? = null,
    val externalId: String? = null,
    val verified: Boolean = false,
    @KusDate
    val verifiedAt: Long,
    @KusDate
    val createdAt: Long,
    @KusDate
    val updatedAt: Long,
    val token: String?
)
