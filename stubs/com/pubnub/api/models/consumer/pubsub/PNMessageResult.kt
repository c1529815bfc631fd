// Stand-in for the PubNub Kotlin SDK 7.x (com.pubnub:pubnub-kotlin, not served): events delivered
// to a subscription. subscription is the channel group the event came through, if any.
package com.pubnub.api.models.consumer.pubsub

import com.google.gson.JsonElement

data class PNMessageResult(
    val channel: String,
    val subscription: String?,
    val timetoken: Long?,
    val publisher: String?,
    val message: JsonElement
)

data class PNSignalResult(
    val channel: String,
    val subscription: String?,
    val timetoken: Long?,
    val publisher: String?,
    val message: JsonElement
)

data class PNPresenceEventResult(val event: String?, val channel: String?)
