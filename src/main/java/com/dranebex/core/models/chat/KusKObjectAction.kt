/*
 * Moshi-serializable chat action with title, optional details and image, value, and valueType
 * defaulting to "kobject".
 */
package com.dranebex.core.models.chat

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class KusKObjectAction(
    val titleText: String,
    val detailsText: String?,
    val imageUrl: String?,
    val value: String,
    val valueType: String = "kobject",
)
