/*
 * A search suggestion where only phrase is required; toString returns the phrase alone, dropping
 * the other fields.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class DtoSearchSuggestion(
    val phrase: String,
    val weight: String? = null,
    val type: Int = 0,
    val dealCategory: DtoExploreNavItem? = null,
) : Serializable {
    override fun toString() = phrase
}
