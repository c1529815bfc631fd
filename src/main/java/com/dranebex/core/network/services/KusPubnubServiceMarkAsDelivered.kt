/*
 * Adds a "delivery"/"success" message action to the message with the given timetoken on one Pubnub
 * channel. Any exception is logged and not rethrown, so callers get no signal of failure.
 */
package com.dranebex.core.network.services

import com.dranebex.core.utils.log.KusLog
import com.pubnub.api.models.consumer.message_actions.PNMessageAction

internal class KusPubnubServiceMarkAsDelivered(private val messageTimetoken: Long, private val service: KusPubnubService, private val channelName: String) {
    /** Marks the message with the given timetoken as delivered in Pubnub */
    suspend operator fun invoke() {
        try {
            val delivered = PNMessageAction("delivery", "success", messageTimetoken)
            // The request is passed to service.await, so invoke suspends until the
            // add-message-action call finishes.
            service.await(service._pubnubMeta.addMessageAction(channelName, delivered))

        } catch (error: Exception) {
            KusLog.kusLogError("Error while marking message as delivered in pubnub", error)
        }
    }
}
