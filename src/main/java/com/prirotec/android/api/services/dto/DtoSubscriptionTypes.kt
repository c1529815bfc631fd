/*
 * Wraps an optional list of subscription types, defaulting to null.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DtoSubscriptionTypes(
    val subscriptionTypes: List<DtoSubscriptionType>? = null
)
