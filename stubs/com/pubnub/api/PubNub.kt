// Stand-in for the PubNub Kotlin SDK 7.x client (com.pubnub:pubnub-kotlin, not served). It works
// on an in-process realtime network (RealtimeNetwork): clients with the same subscribe key share
// channels; a message published on a channel is kept in the channel's history and delivered to
// every client subscribed to the channel, directly or through a channel group. Signals are
// delivered but not kept. Only the members this project calls are here.
package com.pubnub.api

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.pubnub.api.callbacks.SubscribeCallback
import com.pubnub.api.enums.PNPushType
import com.pubnub.api.models.consumer.PNBoundedPage
import com.pubnub.api.models.consumer.PNPublishResult
import com.pubnub.api.models.consumer.history.PNFetchMessageItem
import com.pubnub.api.models.consumer.history.PNFetchMessagesResult
import com.pubnub.api.models.consumer.history.PNHistoryItemResult
import com.pubnub.api.models.consumer.history.PNHistoryResult
import com.pubnub.api.models.consumer.message_actions.PNMessageAction
import com.pubnub.api.models.consumer.pubsub.PNMessageResult
import com.pubnub.api.models.consumer.pubsub.PNSignalResult
import com.pubnub.api.models.consumer.pubsub.message_actions.PNMessageActionResult
import com.pubnub.api.models.consumer.push.PNPushListProvisionsResult
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet

class PubNub(val configuration: PNConfiguration) {
    private val listeners = CopyOnWriteArrayList<SubscribeCallback>()
    internal val channels = CopyOnWriteArraySet<String>()
    internal val channelGroups = CopyOnWriteArraySet<String>()
    private val key get() = configuration.subscribeKey
    private val userId get() = configuration.userId.value

    @Volatile
    private var token: String? = null

    /**
     * The token is only stored here and no request checks it, whereas PubNub sends it with each
     * request for Access Manager checks.
     */
    @Deprecated("Pass the token through the configuration")
    fun setToken(token: String?) {
        this.token = token
    }

    fun addListener(listener: SubscribeCallback) {
        listeners.add(listener)
    }

    /**
     * withPresence is ignored and listeners get no status callback here, unlike PubNub, which also
     * subscribes to presence channels and reports connection status.
     */
    fun subscribe(channels: List<String> = emptyList(), channelGroups: List<String> = emptyList(), withPresence: Boolean = false) {
        this.channels.addAll(channels)
        this.channelGroups.addAll(channelGroups)
        RealtimeNetwork.clients.add(this)
    }

    fun unsubscribe(channels: List<String> = emptyList(), channelGroups: List<String> = emptyList()) {
        this.channels.removeAll(channels.toSet())
        this.channelGroups.removeAll(channelGroups.toSet())
    }

    fun unsubscribeAll() {
        channels.clear()
        channelGroups.clear()
        RealtimeNetwork.clients.remove(this)
    }

    fun destroy() {
        unsubscribeAll()
        listeners.clear()
    }

    /**
     * No publish key is needed here, whereas PubNub fails a publish when the configuration has
     * none.
     */
    fun publish(channel: String, message: Any): Endpoint<PNPublishResult> = Endpoint {
        val stored = RealtimeNetwork.store(key, channel, userId, toJson(message))
        RealtimeNetwork.deliver(key, channel) { client, subscription ->
            client.listeners.forEach {
                it.message(client, PNMessageResult(channel, subscription, stored.timetoken, userId, stored.message))
            }
        }
        PNPublishResult(stored.timetoken)
    }

    fun signal(channel: String, message: Any): Endpoint<PNPublishResult> = Endpoint {
        val timetoken = RealtimeNetwork.nextTimetoken()
        val json = toJson(message)
        RealtimeNetwork.deliver(key, channel) { client, subscription ->
            client.listeners.forEach { it.signal(client, PNSignalResult(channel, subscription, timetoken, userId, json)) }
        }
        PNPublishResult(timetoken)
    }

    /**
     * The newest count messages older than start (or all), oldest first.
     */
    fun history(
        channel: String,
        start: Long? = null,
        end: Long? = null,
        count: Int = 100,
        includeTimetoken: Boolean = false
    ): Endpoint<PNHistoryResult> = Endpoint {
        val messages = RealtimeNetwork.history(key, channel, start, end, count)
        PNHistoryResult(
            messages.map { PNHistoryItemResult(it.message, timetoken = it.timetoken.takeIf { includeTimetoken }) },
            messages.firstOrNull()?.timetoken ?: 0L,
            messages.lastOrNull()?.timetoken ?: 0L
        )
    }

    /**
     * The limit defaults to 100 for any number of channels here, whereas PubNub defaults to 25 per
     * channel when several are fetched.
     */
    fun fetchMessages(channels: List<String>, page: PNBoundedPage = PNBoundedPage()): Endpoint<PNFetchMessagesResult> =
        Endpoint {
            PNFetchMessagesResult(channels.associateWith { channel ->
                RealtimeNetwork.history(key, channel, page.start, page.end, page.limit ?: 100)
                    .map { PNFetchMessageItem(it.publisher, it.message, null, it.timetoken) }
            })
        }

    fun addMessageAction(channel: String, messageAction: PNMessageAction): Endpoint<PNMessageAction> = Endpoint {
        messageAction.uuid = userId
        messageAction.actionTimetoken = RealtimeNetwork.addMessageAction(key, channel, messageAction)
        RealtimeNetwork.deliver(key, channel) { client, _ ->
            client.listeners.forEach { it.messageAction(client, PNMessageActionResult("added", messageAction, channel)) }
        }
        messageAction
    }

    fun addChannelsToChannelGroup(channels: List<String>, channelGroup: String): Endpoint<Unit> =
        Endpoint { RealtimeNetwork.addToGroup(key, channelGroup, channels) }

    fun addPushNotificationsOnChannels(pushType: PNPushType, channels: List<String>, deviceId: String): Endpoint<Unit> =
        Endpoint { RealtimeNetwork.pushChannels(key, pushType, deviceId).addAll(channels) }

    fun removeAllPushNotificationsFromDeviceWithPushToken(pushType: PNPushType, deviceId: String): Endpoint<Unit> =
        Endpoint { RealtimeNetwork.pushChannels(key, pushType, deviceId).clear() }

    fun auditPushChannelProvisions(pushType: PNPushType, deviceId: String): Endpoint<PNPushListProvisionsResult> =
        Endpoint { PNPushListProvisionsResult(RealtimeNetwork.pushChannels(key, pushType, deviceId).toList()) }

    private fun toJson(message: Any): JsonElement = message as? JsonElement ?: gson.toJsonTree(message)

    private companion object {
        val gson = Gson()
    }
}
