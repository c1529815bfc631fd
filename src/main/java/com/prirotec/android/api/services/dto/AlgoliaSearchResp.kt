/*
 * Wraps a response's hits list, which defaults to an empty list.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AlgoliaSearchResp<T>(val hits: List<T> = emptyList())
