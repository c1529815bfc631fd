package com.dranebex.core.providers

import com.dranebex.core.models.KusResult
import com.dranebex.core.network.services.KusPubnubApi
import com.dranebex.core.utils.helpers.KusSharedPreferences

internal class KusPushRegistrationProviderImpl(
    private val pubnubService: KusPubnubApi,
    private val sharedPreferences: KusSharedPreferences,
) : KusPushRegistrationProvider {

    override suspend fun registerDevice(deviceToken: String): KusResult<Boolean> {
        sharedPreferences.newDeviceToken = deviceToken
        return pubnubService.registerDeviceToken(deviceToken)
    }

    override suspend fun deregisterDevice(): KusResult<Boolean> =
        pubnubService.deregisterDeviceForPushNotifications()
}
