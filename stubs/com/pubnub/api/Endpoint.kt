// Stand-in for the PubNub Kotlin SDK 7.x (com.pubnub:pubnub-kotlin, not served): a request to the
// in-process realtime network, run at once (sync) or on the network thread (async).
package com.pubnub.api

import com.pubnub.api.models.consumer.PNStatus

class Endpoint<Output> internal constructor(private val call: () -> Output) {
    /**
     * Exceptions from call escape as thrown, unlike the SDK, whose sync throws PubNubException.
     */
    fun sync(): Output = call()

    fun async(callback: (result: Output?, status: PNStatus) -> Unit) {
        RealtimeNetwork.post {
            val result = try {
                call()
            } catch (e: Exception) {
                callback(null, PNStatus(error = true, exception = e as? PubNubException ?: PubNubException(e.message)))
                return@post
            }
            callback(result, PNStatus(error = false))
        }
    }
}
