package com.dranebex.core.network.services

import com.dranebex.core.models.KusResult
import com.dranebex.core.models.chat.KusTypingStatus
import com.dranebex.core.models.pubnub.KusPresenceEvent

/**
 * The customer's realtime channels: subscription, history, read and delivery marks, typing
 * signals and push registration.
 */
interface KusPubnubApi {
    /**
     * Sets up the realtime clients for the current customer and subscribes them, when chat is
     * enabled and the customer is known.
     */
    suspend fun initAndSubscribe()

    suspend fun awaitInitAndSubscribe()

    /**
     * startTimeToken is a realtime time token in tenths of microseconds, not milliseconds.
     */
    suspend fun getChatHistory(channel: String, startTimeToken: Long?): KusResult<List<Any>>

    /**
     * The time token of the last read mark of each conversation channel.
     */
    suspend fun getTimeTokenMap(channels: List<String>): Map<String, Long>?

    suspend fun markAsDelivered(channelName: String, messageTimetoken: Long)

    /**
     * This takes no message; the mark covers the channel as a whole.
     */
    suspend fun markRead(channelName: String)

    suspend fun sendTypingStatus(channelName: String, typingStatus: KusTypingStatus)

    /**
     * channelName is a realtime channel name, not a conversation id.
     */
    fun subscribeToChannel(channelName: String)

    fun unsubscribeFromChannel(channelName: String)

    fun sendPresenceActivity(presenceEvent: KusPresenceEvent)

    suspend fun registerDeviceToken(deviceToken: String): KusResult<Boolean>

    suspend fun deregisterDeviceForPushNotifications(): KusResult<Boolean>

    /**
     * After clear, initAndSubscribe must run again before the realtime calls work.
     */
    fun clear()
}
