// Stand-in for the PubNub Kotlin SDK 7.x (com.pubnub:pubnub-kotlin, not served): the channels a
// device receives push notifications for.
package com.pubnub.api.models.consumer.push

data class PNPushListProvisionsResult(val channels: List<String>)
