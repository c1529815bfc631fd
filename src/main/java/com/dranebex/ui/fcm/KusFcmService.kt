package com.dranebex.ui.fcm

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.dranebex.core.utils.log.KusLog
import com.dranebex.ui.Dranebex
import com.dranebex.ui.utils.helpers.KusNotificationService
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Defaults run work on the Default dispatcher under one supervisor job shared by all launches.
 */
open class KusFcmService(
    private val job: CompletableJob = SupervisorJob(),
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Default + job)
) : FirebaseMessagingService() {


    // Registers the received token with Dranebex in the background; failures are only logged
    private fun registerDeviceToken(newToken: String) {
        KusLog.kusLogDebug(newToken + "Registering Device Token from FCM Service ")
        // The launch is not tied to the service lifecycle; the supervisor job keeps one failed
        // registration from cancelling later ones.
        scope.launch {
            try {
                Dranebex.getInstance().registerDeviceToken(
                    newToken
                )
            } catch (e: Exception) {
                // Any exception is swallowed, so a failed registration is not retried here.
                KusLog.kusLogDebug(newToken + "Error while registerDeviceToken from KusFcmService with token : ")
            }
        }
    }


    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        KusLog.kusLogDebug(remoteMessage.toString() + "Push notification received : ")
        // The returned flag is only logged; non-Dranebex pushes get no other handling in this
        // method.
        val isDranebexPush = KusNotificationService.onMessageReceived(remoteMessage, this)
        KusLog.kusLogDebug(isDranebexPush.toString() + "isDranebexPush : ")
    }

    override fun onNewToken(token: String) {
        KusLog.kusLogDebug("New FCM Token received in FCM Service " + token + " ")
        // If a new firebase device token is received,
        // this should be registered
        registerDeviceToken(token);
    }
}
