package com.dranebex.core.models.chat

import com.squareup.moshi.JsonClass

/**
 * custom is required and non-null, so decoding fails when it is missing or null.
 */
@JsonClass(generateAdapter = true)
internal data class KusConversationDescribeNetworkPostBody(
    /** One or more custom conversation attributes */
    val custom: Map<String, Any?>,
)
