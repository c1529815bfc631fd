/*
 * Owns the PubNub clients of the current customer and runs the realtime chat operations on them.
 * initAndSubscribe holds a mutex while it tears down the conversation and meta clients, hands
 * set-up to initializePubnubBody, and then cancels the job it replaced. The other calls read the
 * shared lateinit clients and the org and customer ids held in fields, and most of them first
 * check isInitialised. Callback-style PubNub endpoints become suspend calls through await.
 * markRead, sendTypingStatus, sendPresenceActivity and getTimeTokenMap log their failures and
 * swallow them.
 */
package com.dranebex.core.network.services

import android.content.Context
import com.dranebex.core.models.KusChatSetting
import com.dranebex.core.models.KusResult
import com.dranebex.core.models.chat.KusReadReceipt
import com.dranebex.core.models.chat.KusTypingStatus
import com.dranebex.core.models.pubnub.KusPresenceEvent
import com.dranebex.core.models.pubnub.asMapOfChannelWithTimeToken
import com.dranebex.core.repository.KusChatSettingRepository
import com.dranebex.core.repository.KusTrackingTokenRepository
import com.dranebex.core.repository.chat.KusPubnubRepository
import com.dranebex.core.utils.helpers.KusSharedPreferences
import com.dranebex.core.utils.log.KusLog
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.pubnub.api.Endpoint
import com.pubnub.api.PNConfiguration
import com.pubnub.api.PubNub
import com.pubnub.api.PubNubException
import com.pubnub.api.UserId
import com.pubnub.api.models.consumer.PNBoundedPage
import com.squareup.moshi.Moshi
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The realtime clients of the current customer. _pubnubConvo is subscribed to the customer's
 * channel group (every conversation channel and the customer channel), _pubnubMeta carries read
 * and delivery marks and typing signals, _pushNotificationPubnub the push registrations on the org
 * keyset. Operation bodies live beside this file (KusPubnubService*.kt).
 */
internal class KusPubnubService(
    internal val context: Context,
    private val moshi: Moshi,
    internal val trackingTokenRepository: KusTrackingTokenRepository,
    private val chatSettingRepository: KusChatSettingRepository,
    internal val pubnubRepository: KusPubnubRepository,
    internal val sharedPreferences: KusSharedPreferences,
    internal val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : KusPubnubApi {

    /**
     * These clients are lateinit and are replaced on every re-initialisation. Code that reads them
     * before the first set-up throws, and the try blocks below catch that throw like any other
     * failure.
     */
    internal lateinit var _pubnubConvo: PubNub
    internal lateinit var _pubnubMeta: PubNub
    internal lateinit var _pushNotificationPubnub: PubNub

    /**
     * Volatile because the flag is read from plain, non-suspending calls on any thread while
     * set-up writes it from a coroutine.
     */
    @Volatile
    internal var isInitialised = false
    internal var pubnubInitializationJob: Job? = null
    internal var _customerId: String? = null
    internal var _orgId: String? = null
    /**
     * Becomes the PubNub user id of every configuration built afterwards, so it must hold its
     * final value before createPNConfiguration runs.
     */
    internal var uuid: String = "system"

    /**
     * SupervisorJob keeps one failed presence launch from cancelling the scope for the launches
     * after it.
     */
    private val scope = CoroutineScope(ioDispatcher + SupervisorJob())
    private val initMutex = Mutex()

    /**
     * withLock serialises concurrent callers, so a second call waits and then rebuilds the clients
     * again instead of running at the same time as the first.
     */
    override suspend fun initAndSubscribe() = initMutex.withLock {
        // Without cached chat settings the call returns early and the existing clients are left
        // untouched.
        val chatSetting = chatSettingRepository.getChatSettings().dataOrNull ?: return@withLock
        if (!KusPubnubServiceShouldInitialisePubnub(chatSetting, this)()) return@withLock
        // The previous re-auth job may be the caller; it is cancelled only once the new clients
        // and job exist, so it ends at its next wait.
        val previousJob = pubnubInitializationJob
        // Resets isInitialised first, so subscribe, unsubscribe and presence calls are skipped
        // while the clients are rebuilt.
        destroyClients()
        // The device token is registered only after a successful set-up, and only when the new
        // token differs from the current one. Equal tokens skip the call.
        if (initializePubnubBody(chatSetting)) {
            // A device token handed over before the clients existed is registered now.
            sharedPreferences.newDeviceToken?.takeIf { it != sharedPreferences.currentDeviceToken }
                ?.let { registerDeviceToken(it) }
        }
        previousJob?.cancel()
    }

    override suspend fun awaitInitAndSubscribe() = awaitInitAndSubscribeBody()

    override suspend fun getChatHistory(channel: String, startTimeToken: Long?): KusResult<List<Any>> =
        fetchChatHistoryBody(startTimeToken, channel)

    /**
     * Any exception, including access to a client that was never set up, turns into null rather
     * than an empty map.
     */
    override suspend fun getTimeTokenMap(channels: List<String>): Map<String, Long>? = try {
        // Each read-mark channel name is built from the customer id, and limit 1 fetches only the
        // newest mark on each of those channels.
        _pubnubMeta.fetchMessages(channels.map { metaChannelName(it) }, PNBoundedPage(limit = 1)).await()
            ?.asMapOfChannelWithTimeToken(_customerId ?: "")
    } catch (e: Exception) {
        KusLog.kusLogError("Error while fetching read time tokens", e)
        null
    }

    override suspend fun markAsDelivered(channelName: String, messageTimetoken: Long) =
        KusPubnubServiceMarkAsDelivered(messageTimetoken, this, channelName)()

    override suspend fun markRead(channelName: String) {
        try {
            // Moshi writes the receipt as a JSON string. Parsing it into a Gson element makes the
            // publish send a JSON object rather than one quoted string.
            val receipt = JsonParser.parseString(moshi.adapter(KusReadReceipt::class.java).toJson(KusReadReceipt()))
            await(_pubnubMeta.publish(metaChannelName(channelName), receipt))
        } catch (e: Exception) {
            KusLog.kusLogError("Error while marking channel read in pubnub", e)
        }
    }

    override suspend fun sendTypingStatus(channelName: String, typingStatus: KusTypingStatus) {
        try {
            val status = JsonParser.parseString(moshi.adapter(KusTypingStatus::class.java).toJson(typingStatus))
            // The typing signal goes to the conversation channel itself, not to its read-mark
            // channel.
            await(_pubnubMeta.signal(channelName, status))
        } catch (e: Exception) {
            KusLog.kusLogError("Error while sending typing status", e)
        }
    }

    override fun subscribeToChannel(channelName: String) {
        // Before set-up the request is dropped, not queued. A caller has to subscribe again after
        // initAndSubscribe.
        if (isInitialised) _pubnubMeta.subscribe(channels = listOf(channelName))
    }

    override fun unsubscribeFromChannel(channelName: String) {
        if (isInitialised) _pubnubMeta.unsubscribe(channels = listOf(channelName))
    }

    /**
     * Signals the customer's presence on the customer channel.
     */
    override fun sendPresenceActivity(presenceEvent: KusPresenceEvent) {
        if (!isInitialised) return
        // Launched so the caller never waits. A failure is only logged.
        scope.launch {
            try {
                await(_pubnubMeta.signal(customerChannelGroup(), JsonPrimitive(presenceEvent.value)))
            } catch (e: Exception) {
                KusLog.kusLogError("Error while sending presence activity", e)
            }
        }
    }

    override suspend fun registerDeviceToken(deviceToken: String): KusResult<Boolean> =
        KusPubnubServiceRegisterDeviceToken(this, deviceToken)()

    override suspend fun deregisterDeviceForPushNotifications(): KusResult<Boolean> =
        sharedPreferences.currentDeviceToken?.let { deregisterDevicePushTokenBody(it) } ?: KusResult.Success(true)

    /**
     * Cancels the re-auth job before destroying the clients so that job cannot use them
     * afterwards. The push client is not touched here.
     */
    override fun clear() {
        pubnubInitializationJob?.cancel()
        pubnubInitializationJob = null
        destroyClients()
    }

    private fun destroyClients() {
        isInitialised = false
        // The isInitialized checks let clear and the first set-up run before any client exists.
        if (::_pubnubConvo.isInitialized) _pubnubConvo.destroy()
        if (::_pubnubMeta.isInitialized) _pubnubMeta.destroy()
    }

    internal fun createPNConfiguration(keySet: KusChatSetting.PubNubKeySet): PNConfiguration =
        PNConfiguration(UserId(uuid)).apply {
            publishKey = keySet.publishKey
            subscribeKey = keySet.subscribeKey
        }

    /**
     * The settings argument is accepted but not read. The conversation client always subscribes to
     * the customer's group.
     */
    @Suppress("UNUSED_PARAMETER")
    internal fun subscribePubnub(chatSetting: KusChatSetting): Boolean {
        _pubnubConvo.subscribe(channelGroups = listOf(customerChannelGroup()))
        return true
    }

    /** The group of the customer's conversation channels, also the name of the customer channel. */
    internal fun customerChannelGroup(): String = "$_orgId-$_customerId"

    /**
     * For the same ids this gives "o1-c9-push".
     */
    internal fun pushChannelName(): String = "$_orgId-$_customerId-push"

    /** The channel of a conversation channel's read marks; it starts with the customer id. */
    private fun metaChannelName(channelName: String): String = "$_customerId$channelName"

    internal suspend fun <T> await(endpoint: Endpoint<T>): T? = endpoint.await()

    @JvmName("awaitEndpoint")
    internal suspend fun <T> Endpoint<T>.await(): T? = suspendCancellableCoroutine { continuation ->
        async { result, status ->
            if (status.error) {
                // The status may carry no exception, so a generic PubNubException still makes the
                // suspension fail.
                continuation.resumeWithException(status.exception ?: PubNubException("Pubnub request failed"))
            } else {
                // The result may be null, which is why the return type is nullable.
                continuation.resume(result)
            }
        }
    }
}
