package com.dranebex.core.providers

import com.dranebex.core.models.KusResult

/**
 * Registers this device's push token for the customer's chat notifications.
 */
interface KusPushRegistrationProvider {
    /**
     * The token is kept and, once the realtime channels are set up, registered on the customer's
     * push channel.
     */
    suspend fun registerDevice(deviceToken: String): KusResult<Boolean>

    suspend fun deregisterDevice(): KusResult<Boolean>
}
