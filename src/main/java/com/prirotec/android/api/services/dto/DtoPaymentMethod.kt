/*
 * Moshi-mapped payment method payload whose five fields all default to null, so any subset may
 * appear.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DtoPaymentMethod(
    val token: String? = null,
    val nonce: String? = null,
    val authorizationToken: String? = null,
    val sessionId: String? = null,
    val customPaymentMethodIds: List<String>? = null,
)
