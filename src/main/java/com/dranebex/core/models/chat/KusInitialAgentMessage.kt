package com.dranebex.core.models.chat

import com.squareup.moshi.JsonClass

/**
 * A greeting the customer saw before sending the first message, sent along with that message.
 */
@JsonClass(generateAdapter = true)
data class KusInitialAgentMessage(
    val body: String,
    val direction: KusChatMessageDirection = KusChatMessageDirection.AGENT
)
