package com.selviren.mobile.sdk.core.natives.apifeatures

import com.selviren.mobile.sdk.component2.SdkComponent
import com.selviren.mobile.sdk.util.ComponentDelegate

/**
 * The API features the component's page offers, by name and version.
 */
internal class ApiFeaturesManager(parentComponent: SdkComponent?) : SdkComponent {

    override var parentComponent: SdkComponent? by ComponentDelegate(parentComponent)

    /**
     * All access goes through the lock on this map.
     */
    private val features = HashMap<String, Int>()

    /**
     * Starts with no features, until the page names them.
     */
    fun init() = synchronized(features) { features.clear() }

    /**
     * Merges: names absent from [offered] keep their earlier versions.
     */
    fun setFeatures(offered: Map<String, Int>) = synchronized(features) { features.putAll(offered) }

    /**
     * An unknown feature counts as version 0, so asking for version 1 or more gives false.
     */
    fun isEnabled(name: String, version: Int): Boolean = synchronized(features) { (features[name] ?: 0) >= version }
}
