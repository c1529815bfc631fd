/*
 * Registers an FCM device token for Pubnub push notifications on the service's push channel. This
 * runs in three guarded steps: deregister a different stored token, add push on the channel, then
 * save the new token. Each failing step logs and returns KusResult.Error, so later steps run only
 * after earlier ones succeed.
 */
package com.dranebex.core.network.services

import com.dranebex.core.models.KusResult
import com.dranebex.core.utils.log.KusLog
import com.pubnub.api.enums.PNPushType

internal class KusPubnubServiceRegisterDeviceToken(private val service: KusPubnubService, private val deviceToken: String) {

    /** Registers the notification device token in Pubnub. */
    suspend operator fun invoke(): KusResult<Boolean> {
        try {
            val currentDeviceToken = service.sharedPreferences.currentDeviceToken
            // Deregistration happens only when a stored token exists and differs, so
            // re-registering the same token just re-adds the channel.
            if (currentDeviceToken != null && currentDeviceToken != deviceToken) {
                service.deregisterDeviceForPushNotifications()
            }
        } catch (error: Exception) {
            val errorMessage = "Error while registering device token on pubnub"
            KusLog.kusLogError(errorMessage, error)
            return KusResult.Error(error)
        }
        try {
            KusLog.kusLogDebug("Adding Push Notification on ${service.pushChannelName()} in Pubnub")
            service.await(service._pushNotificationPubnub.addPushNotificationsOnChannels(PNPushType.FCM, listOf(service.pushChannelName()), deviceToken))
        } catch (error: Exception) {
            val errorMessage = "Error while registering device token on pubnub"
            KusLog.kusLogError(errorMessage, error)
            return KusResult.Error(error)
        }
        return try {
            // The token is saved only after Pubnub accepted it, so a failed add keeps the previous
            // stored value.
            service.sharedPreferences.currentDeviceToken = deviceToken
            KusResult.Success(true)
        } catch (error: Exception) {
            KusLog.kusLogError("Error while registering device token on pubnub", error)
            return KusResult.Error(error)
        }

    }
}
