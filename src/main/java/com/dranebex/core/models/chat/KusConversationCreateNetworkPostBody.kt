package com.dranebex.core.models.chat

import com.squareup.moshi.JsonClass

/**
 * Only title is required; the three defaulted fields can be omitted from JSON and fall back to
 * null through the generated adapter.
 */
@JsonClass(generateAdapter = true)
internal data class KusConversationCreateNetworkPostBody(
    /** The title of the new conversation */
    val title: String,
    /** The ID of the assistant assigned to the new conversation */
    val assistant: String? = null,
    /** The ID of the brand associated with the new conversation */
    val brand: String? = null,
    /** One or more custom conversation attributes */
    val custom: Map<String, Any?>? = null,
)
