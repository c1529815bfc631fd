package com.prirotec.android.services

import com.dranebex.ui.fcm.KusFcmService
import com.google.firebase.messaging.RemoteMessage
import com.iterable.iterableapi.IterableApi

/**
 * The app's messaging service: the marketing SDK takes its own pushes, the chat part takes the
 * others and the device token as its KusFcmService does.
 */
class AppMessagingService : KusFcmService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // True means the marketing SDK took the message; only the other messages reach the chat
        // service.
        if (!IterableApi.handleMessageReceived(this, remoteMessage)) super.onMessageReceived(remoteMessage)
    }
}
