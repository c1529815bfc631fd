/*
 * Holds a required code and an optional list of communication methods.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DtoSubscriptionType(
    val code: String,
    val communicationMethods: List<DtoCommunicationMethod>?
)
