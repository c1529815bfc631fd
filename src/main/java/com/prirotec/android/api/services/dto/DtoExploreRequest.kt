/*
 * Carries the options for an explore request as Moshi JSON, and any field the caller leaves out
 * takes the default shown, such as ANDROID for adPlatform.
 */
package com.prirotec.android.api.services.dto

import com.prirotec.android.api.services.enums.Platform
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DtoExploreRequest(
    val preHydrateModuleCount: Int? = null,
    val dealFields: List<String>? = null,
    val isNewVisitor: Boolean = false,
    val includeActiveCollectionsSection : Boolean = false,
    val isHomeTab : Boolean = false,
    val adPlatform: Platform = Platform.ANDROID,
)
