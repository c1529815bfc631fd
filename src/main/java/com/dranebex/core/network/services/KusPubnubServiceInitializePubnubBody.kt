/*
 * Sets up the service's PubNub clients from chat settings. It fetches auth tokens from the
 * repository, starts a repeating re-authentication job, builds the conversation and metadata
 * clients on the shared keyset, builds a push-notification client from an org keyset when one is
 * returned, and then subscribes. The outcome is stored in isInitialised and returned, and any
 * exception leaves it false.
 */
package com.dranebex.core.network.services

import com.dranebex.core.KusServiceLocator
import com.dranebex.core.models.KusChatSetting
import com.dranebex.core.network.api.KusPubNubAuthBody
import com.dranebex.core.utils.log.KusLog
import com.pubnub.api.PubNub
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal suspend fun KusPubnubService.initializePubnubBody(chatSetting: KusChatSetting): Boolean {
    try {
        // A null keyset list counts as empty, so org keysets are requested only when the settings
        // list at least one.
        val hasOrgKeysets = chatSetting.orgPubNubKeysets.orEmpty().isNotEmpty()
        val outboundChatEnabled = chatSetting.outboundChatEnabled ?: false
        val pubNubBody = KusPubNubAuthBody(
            authOrgKeysets = hasOrgKeysets,
            authVerified = outboundChatEnabled,
        )

        val pubnubAuth =
            pubnubRepository.fetchPubnubAuth(pubNubBody).getDataOrNull() ?: let {
                this.isInitialised = false
                KusLog.kusLogDebug("No chat history -- Pubnub is not initialised")
                return this.isInitialised
            }

        // Re-authenticate 450000 ahead of the token's ttl
        val reAuthCycleTime =
            pubnubAuth.ttl - 450000.0
        pubnubInitializationJob = CoroutineScope(ioDispatcher).launch {
            // The loop keeps running until the job is cancelled.
            while (isActive) {
                delay(reAuthCycleTime.toLong())
                KusLog.kusLogDebug("Reinitializing PubNub")
                initAndSubscribe()
            }
        }

        val sharedPnConfig = createPNConfiguration(chatSetting.sharedPubNubKeySet)
        // Both clients use the same configuration and token but are separate instances, and each
        // gets its own listener.
        _pubnubConvo = PubNub(sharedPnConfig).apply {
            @Suppress("DEPRECATION") run { setToken(pubnubAuth.sharedKeyset.token) }
            addListener(KusServiceLocator.providePubNubListener(context))
        }
        _pubnubMeta = PubNub(sharedPnConfig).apply {
            @Suppress("DEPRECATION") run { setToken(pubnubAuth.sharedKeyset.token) }
            addListener(KusServiceLocator.providePubNubListener(context))
        }

        if (pubnubAuth.orgKeysets.isNotEmpty()) {
            // Only the first org keyset is used. A null key throws at !!, and the catch turns that
            // into a failed initialization.
            val keySet = pubnubAuth.orgKeysets.first()
            val pnKeySet = KusChatSetting.PubNubKeySet(
                publishKey = keySet.publishKey!!,
                subscribeKey = keySet.subscribeKey!!
            )
            val orgPnConfig = createPNConfiguration(pnKeySet)
            _pushNotificationPubnub = PubNub(orgPnConfig).apply {
                @Suppress("DEPRECATION") run { setToken(keySet.token) }
            }
        }
        // The subscription result decides the final initialized state.
        this.isInitialised = subscribePubnub(chatSetting)
        KusLog.kusLogDebug("Pubnub " + (if (this.isInitialised) "is" else "is not") + " initialised")
    } catch (e: Exception) {
        this.isInitialised = false
        KusLog.kusLogError("Pubnub is not initialised -- " + e.localizedMessage)
    }

    return this.isInitialised
}
