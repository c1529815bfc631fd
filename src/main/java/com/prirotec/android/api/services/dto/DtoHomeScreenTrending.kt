/*
 * Holds a non-null list of trending explore items, read from JSON and serializable.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class DtoHomeScreenTrending(val items: List<DtoExploreTrendingItem>) : Serializable
