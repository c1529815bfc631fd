package com.prirotec.android.ui.dev.feature

import com.prirotec.android.api.data.FeatureVariation
import com.prirotec.android.core.ui.CommerceFeatureFlag

/**
 * Defines a feature entry shown on the feature access screen.
 *
 * Can be created from a [CommerceFeatureFlag] for internal features or using just the text server
 * name for custom flags.
 */
data class FeatureAccessItem(
    val serverName: String,
    val variation: FeatureVariation? = null,
    val displayName: String? = null,
    val flag: CommerceFeatureFlag? = null,
    val custom: Boolean = false,
    /* destructuring component ordering: 0-serverName, 1-variation, 2-displayName, 3-flag, 4-custom */
) {
    /**
     * Built from a known flag, so display name and flag reference are filled and custom stays
     * false.
     */
    constructor(feature: CommerceFeatureFlag, variation: FeatureVariation?): this(
        serverName = feature.serverName,
        variation = variation,
        displayName = feature.displayName,
        flag = feature,
        custom = false
    )

    /**
     * Custom flags carry only a server name; the boolean becomes the variation, and display name
     * and flag stay null.
     */
    constructor(featureName: String, boolFeatureValue: Boolean): this(
        serverName = featureName,
        variation = FeatureVariation(boolFeatureValue, false),
        custom = true
    )

    /**
     * A missing variation counts as off.
     */
    fun isOn(): Boolean = variation != null && variation.boolVal
}
