/*
 * Holds the user configuration that Moshi reads from and writes to JSON. The key "featureFlags"
 * fills featureFlagStrings, both flag lists default to empty lists, and every other property
 * defaults to null.
 */
package com.prirotec.android.api.services.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class DtoUserConfig(
    @Json(name = "featureFlags") val featureFlagStrings: List<String>? = listOf(),
    val serverFeatureFlags: List<String>? = listOf(),
    val janeContext: String? = null,
    @Json(name = "settings") val settings: DtoUserConfigSettings? = null,
    val messages: List<DtoUserMessage>? = null,
    val features: List<DtoFeature>? = null,
    val algoliaIndexes: DtoAlgoliaIndexes? = null,
    val sponsoredDealPositions: DtoConfigSponsoredPositions? = null,
    val images: Map<String, String?>? = null,
) : Serializable
