package com.dranebex.core.models.chat

import com.squareup.moshi.JsonClass

/**
 * locked defaults to true. lockReason has no default and must always be supplied.
 */
@JsonClass(generateAdapter = true)
internal data class KusConversationEndNetworkPostBody(
    /** Denotes that a conversation is locked */
    val locked: Boolean = true,
    /** The reason for locking the conversation */
    val lockReason: String,
)
