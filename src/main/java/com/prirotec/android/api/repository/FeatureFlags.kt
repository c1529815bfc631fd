/*
 * Answers whether feature flags are on by asking a Koin-injected FeatureFlagsProvider about each
 * flag's server name.
 */
package com.prirotec.android.api.repository

import com.prirotec.android.api.services.FeatureFlag
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object FeatureFlags : KoinComponent {
    private val provider: FeatureFlagsProvider by inject()

    @JvmStatic
    fun FeatureFlag.isTurnedOn(): Boolean {
        return provider.isOn(serverName)
    }

    @Synchronized
    fun areAnyFlagsTurnedOn(vararg flags: FeatureFlag): Boolean {
        // Stops at the first flag that is on, and with no flags passed it returns false.
        var foundFirstTrueFlag = false
        for (flag in flags) {
            if (flag.isTurnedOn()) {
                foundFirstTrueFlag = true
                break
            }
        }
        return foundFirstTrueFlag
    }
}
