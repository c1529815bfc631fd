// Stand-in for the PubNub Kotlin SDK 7.x (com.pubnub:pubnub-kotlin, not served): an action added
// to a published message, such as a delivery mark.
package com.pubnub.api.models.consumer.message_actions

data class PNMessageAction(var type: String, var value: String, var messageTimetoken: Long) {
    var uuid: String? = null
    var actionTimetoken: Long? = null
}
