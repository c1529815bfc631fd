// Stand-in for the PubNub Kotlin SDK 7.x (com.pubnub:pubnub-kotlin, not served): a message action
// event.
package com.pubnub.api.models.consumer.pubsub.message_actions

import com.pubnub.api.models.consumer.message_actions.PNMessageAction

data class PNMessageActionResult(val event: String, val messageAction: PNMessageAction, val channel: String)
