package com.prirotec.android.api.repository

import com.prirotec.android.api.data.FeatureVariation
import com.prirotec.android.api.services.FeatureFlag
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

interface FeatureFlagsProvider {

    fun getFeatureBoolFlow(flag: FeatureFlag): Flow<Boolean>

    fun getFlagVariation(flagKey: String): FeatureVariation?

    /**
     * Locally set a dev feature flag
     */
    suspend fun setDevFeatureFlag(flagKey: String, variation: FeatureVariation?)

    /**
     * Clear a specific dev feature flag
     */
    suspend fun clearDevFlag(flagKey: String)

    /**
     * Clear all dev feature flags
     */
    suspend fun clearDevFlags()

    /**
     * Raw feature flags
     */
    val featureFlagsRaw: List<String>

    /**
     * The raw flags joined with commas, or null when none is on
     */
    val featureFlagsSplit: String?

    /**
     * Whether the flag is on
     */
    fun isOn(flag: String): Boolean

    fun areAnyFlagsTurnedOn(vararg featureFlags: String): Boolean

    val featureMap: Map<String, FeatureVariation>

    /**
     * Values are nullable, so a present key may still carry no variation.
     */
    val featuresFlow: Flow<Map<String, FeatureVariation?>>

    /**
     * Emits null whenever the flag key is missing from the latest feature map.
     */
    fun getFeatureFlow(flag: String): Flow<FeatureVariation?> =
        featuresFlow.map { it[flag] }

    /**
     * A flag that is absent or has a null boolVal maps to false, so the result is never null.
     */
    fun getFeatureBoolFlow(flag: String) = getFeatureFlow(flag).map { it?.boolVal == true }
}
