package com.dranebex.core.models.chat

import com.dranebex.core.models.KusRelationships
import com.squareup.moshi.JsonClass

/**
 * A merge event; the relationships name the source and target conversations.
 */
@JsonClass(generateAdapter = true)
data class KusConversationMerge(
    val data: KusConversationMergeData
)

/**
 * relationships may be absent or null, while data itself is required.
 */
@JsonClass(generateAdapter = true)
data class KusConversationMergeData(
    val relationships: KusRelationships?
)
