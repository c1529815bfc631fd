package com.dranebex.core.models.chat

import com.squareup.moshi.JsonClass

/**
 * @property session Session ID
 * @property lastDeflection knowledge base deflection data
 */
@JsonClass(generateAdapter = true)
data class KusChatMessageNetworkPostBody(
    val session: String,
    val body: String?,
    val payload: String?,
    val lastDeflection: KusKbLastDeflectionData? = null,
    val attachments: List<String>? = null,
    val initialMessages: List<KusInitialAgentMessage>?,
)
