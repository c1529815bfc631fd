/*
 * Holds the rebook variants, where the list may be null as well as empty.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DtoRebookData(
    val variants: List<DtoRebookVariant>?
)
