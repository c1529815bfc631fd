package com.dranebex.ui.activities

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.dranebex.core.models.pubnub.KusPresenceEvent
import com.dranebex.core.providers.KusChatProvider

/**
 * Tells the chat service whether the customer has the chat screens in front: online while the
 * activity is started, offline once it stops.
 */
internal class KusActivityDetector(private val chatProvider: KusChatProvider) : DefaultLifecycleObserver {

    /**
     * Fires on every start, so coming back from the background sends ONLINE again after the
     * OFFLINE sent at stop.
     */
    override fun onStart(owner: LifecycleOwner) {
        chatProvider.sendPresenceActivity(KusPresenceEvent.ONLINE)
    }

    override fun onStop(owner: LifecycleOwner) {
        chatProvider.sendPresenceActivity(KusPresenceEvent.OFFLINE)
    }
}
