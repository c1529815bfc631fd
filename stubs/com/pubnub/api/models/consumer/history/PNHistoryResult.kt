// Stand-in for the PubNub Kotlin SDK 7.x (com.pubnub:pubnub-kotlin, not served): channel history.
package com.pubnub.api.models.consumer.history

import com.google.gson.JsonElement

data class PNHistoryResult(
    val messages: List<PNHistoryItemResult>,
    val startTimetoken: Long,
    val endTimetoken: Long
)

/**
 * meta stays null here, whereas PubNub history fills it when includeMeta is set.
 */
data class PNHistoryItemResult(
    val entry: JsonElement,
    val meta: JsonElement? = null,
    val timetoken: Long? = null
)

data class PNFetchMessagesResult(val channels: Map<String, List<PNFetchMessageItem>>)

data class PNFetchMessageItem(
    val uuid: String?,
    val message: JsonElement,
    val meta: JsonElement?,
    val timetoken: Long
)
