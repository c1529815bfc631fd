/*
 * Defines the current customer model, a custom-attribute view over its custom map, and the
 * conversation counts per state. All the fields are read-only apart from id.
 */
package com.dranebex.core.models.chat

import com.dranebex.core.adapters.moshi.KusOptionalDate
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The customer behind the current tracking token, as the assistant rules read it. Dates are epoch
 * milliseconds.
 */
@JsonClass(generateAdapter = true)
data class KusCurrentCustomer(
    var id: String? = null,
    val name: String?,
    val company: String?,
    val email: String?,
    val phone: String?,
    val sentiment: Double?,
    val createdBy: String?,
    val avgSatisfactionScore: Double?,
    val avgSatisfactionRating: Double?,
    @KusOptionalDate val activityAt: Long?,
    @KusOptionalDate val createdAt: Long?,
    @KusOptionalDate val lastMessageAt: Long?,
    @KusOptionalDate val lastMessageSentAt: Long?,
    @KusOptionalDate val lastOutboundMsgSentAt: Long?,
    @KusOptionalDate val lastSeenAt: Long?,
    @KusOptionalDate val signedUpAt: Long?,
    @KusOptionalDate val lastMessageUnrespondedTo: Long?,
    @Json(name = "conversationCounts") val conversationCount: KusConversationCount?,
    val custom: Map<String, Any?>?,
) {
    /**
     * Recomputed on each read. It is null when custom is null, an empty list for an empty map, and
     * otherwise one entry per key in the map's iteration order.
     */
    val customAttributes: List<KusCustomAttribute>?
        get() = custom?.map { KusCustomAttribute(it.key, it.value) }
}

/**
 * One custom key and its raw value, which may be null.
 */
data class KusCustomAttribute(val name: String, val value: Any?)

/**
 * Each count is optional, and its adapter keeps the counts by option position.
 */
@JsonClass(generateAdapter = true)
data class KusConversationCount(
    val all: Int?,
    val done: Int?,
    val open: Int?,
    val snoozed: Int?
)
