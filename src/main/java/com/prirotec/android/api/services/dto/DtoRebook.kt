/*
 * Omitting subscriptionType in the constructor gives "rebook" and omitting data gives null, while
 * subject must always be passed.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DtoRebook(
    val subject: DtoRebookSubject,
    val subscriptionType: String? = "rebook",
    val data: DtoRebookData? = null
)
