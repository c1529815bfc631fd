// Stand-in for the PubNub Kotlin SDK 7.x (com.pubnub:pubnub-kotlin, not served): client
// configuration and user id, with the members this project sets.
package com.pubnub.api

class UserId(val value: String)

class PNConfiguration(var userId: UserId) {
    var publishKey: String = ""
    var subscribeKey: String = ""
}

class PubNubException(val errorMessage: String?) : Exception(errorMessage)
