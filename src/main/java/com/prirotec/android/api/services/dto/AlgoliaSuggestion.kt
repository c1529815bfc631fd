/*
 * Holds one suggestion entry with three required string properties.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AlgoliaSuggestion(val query: String, val highlighted: String, val matchLevel: String)
