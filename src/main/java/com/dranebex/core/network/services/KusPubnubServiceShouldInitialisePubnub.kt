package com.dranebex.core.network.services

import com.dranebex.core.DranebexCore
import com.dranebex.core.models.KusChatSetting

internal class KusPubnubServiceShouldInitialisePubnub(private val chatSetting: KusChatSetting, private val service: KusPubnubService) {
    /** Returns whether Pubnub should be initialised: chat must be enabled in settings and a tracking token, customer id and org id must be present */
    suspend operator fun invoke(): Boolean {
        if (chatSetting.enabled.not()) {
            return false
        }
        val sessionToken = service.trackingTokenRepository.getToken()

        // These assignments run even when the result is false, so the service state reflects the
        // latest lookup.
        service._customerId = service.trackingTokenRepository.getCustomerId()
        service._orgId = DranebexCore.orgId
        // Without a customer id the uuid falls back to "system".
        service.uuid = service._customerId ?: "system"

        // A blank customer id counts as missing, unlike the token and org id, which only need to
        // be non-null.
        return (sessionToken != null && service._customerId.isNullOrBlank().not() && service._orgId != null)
    }
}
