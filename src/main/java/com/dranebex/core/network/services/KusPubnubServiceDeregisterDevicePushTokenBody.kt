/*
 * Removes all FCM push registrations for one device token through the push-notification PubNub
 * client, and suspends until that call completes. Any exception is logged and returned as an error
 * result. Otherwise the result is a success carrying true.
 */
package com.dranebex.core.network.services

import com.dranebex.core.models.KusResult
import com.dranebex.core.utils.log.KusLog
import com.pubnub.api.enums.PNPushType

internal suspend fun KusPubnubService.deregisterDevicePushTokenBody(
    deviceToken: String
): KusResult<Boolean> {
    try {
        // This client is assigned during initialization only when the auth response contains org
        // keysets.
        _pushNotificationPubnub
            .removeAllPushNotificationsFromDeviceWithPushToken(
                PNPushType.FCM,
                deviceToken,
            )
            .await()
    } catch (e: Exception) {
        return logErrorAndWrap(KusLog, "Error while de registering device token on pubnub", e, e)
    }

    return try {
        KusResult.Success(data = true)
    } catch (e: Exception) {
        logErrorAndWrap(KusLog, "Error while de registering device token on pubnub", e, e)
    }
}
