/*
 * Request body naming the assistant to initialize, with an optional dialog.
 */
package com.dranebex.core.models.chat

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class KusAssistantInitNetworkPostBody (
    val assistant: String,
    val dialog: String? = null
)
