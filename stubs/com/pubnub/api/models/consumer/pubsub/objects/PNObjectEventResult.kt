// Stand-in for the PubNub Kotlin SDK 7.x (com.pubnub:pubnub-kotlin, not served): an App Context
// (objects) event; the realtime stand-in sends none.
package com.pubnub.api.models.consumer.pubsub.objects

data class PNObjectEventResult(val channel: String?)
