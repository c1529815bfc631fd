// Stand-in for the PubNub realtime network behind the PubNub Kotlin SDK (not served): in-process
// channel histories, channel groups, message actions and push registrations, per subscribe key.
// Deliveries and asynchronous requests run in order on one network thread.
package com.pubnub.api

import com.google.gson.JsonElement
import com.pubnub.api.enums.PNPushType
import com.pubnub.api.models.consumer.message_actions.PNMessageAction
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.Executors

internal object RealtimeNetwork {
    class Stored(val timetoken: Long, val publisher: String, val message: JsonElement)

    private val executor = Executors.newSingleThreadExecutor { Thread(it, "realtime-network").apply { isDaemon = true } }
    private val histories = ConcurrentHashMap<String, MutableList<Stored>>()
    private val groups = ConcurrentHashMap<String, MutableSet<String>>()
    private val actions = ConcurrentHashMap<String, MutableList<PNMessageAction>>()
    private val push = ConcurrentHashMap<String, MutableSet<String>>()
    val clients = CopyOnWriteArraySet<PubNub>()
    private var lastTimetoken = 0L

    fun post(task: () -> Unit) = executor.execute(task)

    /**
     * Time tokens count tenths of microseconds and increase strictly.
     */
    @Synchronized
    fun nextTimetoken(): Long =
        maxOf(System.currentTimeMillis() * 10000, lastTimetoken + 1).also { lastTimetoken = it }

    fun store(key: String, channel: String, publisher: String, message: JsonElement): Stored {
        val list = histories.getOrPut("$key/$channel") { mutableListOf() }
        return synchronized(list) { Stored(nextTimetoken(), publisher, message).also { list.add(it) } }
    }

    fun history(key: String, channel: String, start: Long?, end: Long?, count: Int): List<Stored> {
        val list = histories["$key/$channel"] ?: return emptyList()
        return synchronized(list) {
            list.filter { (start == null || it.timetoken < start) && (end == null || it.timetoken >= end) }.takeLast(count)
        }
    }

    fun addMessageAction(key: String, channel: String, action: PNMessageAction): Long {
        val list = actions.getOrPut("$key/$channel") { mutableListOf() }
        synchronized(list) { list.add(action) }
        return nextTimetoken()
    }

    fun addToGroup(key: String, group: String, channels: List<String>) {
        groups.getOrPut("$key/$group") { CopyOnWriteArraySet() }.addAll(channels)
    }

    fun pushChannels(key: String, pushType: PNPushType, deviceId: String): MutableSet<String> =
        push.getOrPut("$key/$pushType/$deviceId") { CopyOnWriteArraySet() }

    /**
     * Hands the event to each client of the key subscribed to the channel, with the group it came
     * through, on the network thread.
     */
    fun deliver(key: String, channel: String, event: (PubNub, String?) -> Unit) = post {
        clients.filter { it.configuration.subscribeKey == key }.forEach { client ->
            when {
                channel in client.channels -> event(client, null)
                else -> client.channelGroups.firstOrNull { groups["$key/$it"]?.contains(channel) == true }
                    ?.let { event(client, it) }
            }
        }
    }
}
