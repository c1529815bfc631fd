package com.selviren.mobile.sdk.core.io.configuration.model

import com.selviren.mobile.sdk.core.io.configuration.model.config.Configuration
import com.selviren.mobile.sdk.core.io.configuration.model.config.TextItem

/**
 * The runtime config (config-v2.json): where every asset and the analytics endpoint live, and the
 * toggles and texts the SDK reads.
 */
internal data class ConfigFile(
    val meta: Meta?,
    val configuration: Configuration?
) {
    data class Meta(val version: String?)

    /**
     * Null rather than false when any level of the toggle is missing.
     */
    val isCardScanningEnabled: Boolean?
        get() = configuration?.featureToggles?.cardScanning?.enabled

    /**
     * Null when the config has no texts or none under [id].
     */
    fun readTextObject(id: String): TextItem? = configuration?.texts?.get(id)
}
