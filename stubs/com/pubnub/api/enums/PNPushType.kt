// Stand-in for the PubNub Kotlin SDK 7.x (com.pubnub:pubnub-kotlin, not served): push services.
package com.pubnub.api.enums

enum class PNPushType {
    APNS, APNS2, MPNS, FCM
}
