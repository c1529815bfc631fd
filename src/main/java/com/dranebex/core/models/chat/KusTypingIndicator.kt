package com.dranebex.core.models.chat

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class KusTypingIndicator(
    public val conversationId: String,
    public val userId: String,
    @Transient public val user: KusUser? = null,
    public val status: KusTypingStatus = KusTypingStatus.TYPING_UNKNOWN
)
