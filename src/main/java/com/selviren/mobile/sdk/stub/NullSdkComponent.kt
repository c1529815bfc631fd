/*
 * Ends a component chain. It has no parent, ignores attempts to set one, and reports every service
 * as null except klarnaComponent, which throws instead. Placing it at the top of a chain makes the
 * inherited getters stop here rather than recurse further.
 */
package com.selviren.mobile.sdk.stub

import com.selviren.mobile.DebugManager
import com.selviren.mobile.sdk.analytics.ComponentAnalyticsManager
import com.selviren.mobile.sdk.api.component.KlarnaComponent
import com.selviren.mobile.sdk.component2.SdkComponent
import com.selviren.mobile.sdk.config.manager.ConfigManager
import com.selviren.mobile.sdk.core.natives.apifeatures.ApiFeaturesManager
import com.selviren.mobile.sdk.core.natives.browser.SandboxBrowserController
import com.selviren.mobile.sdk.core.natives.experiments.ExperimentsManager
import com.selviren.mobile.sdk.core.natives.network.NetworkManager
import com.selviren.mobile.sdk.core.natives.options.OptionsController
import com.selviren.mobile.sdk.core.natives.permissions.PermissionsController
import com.selviren.mobile.sdk.lifecycle2.ComponentBase

internal class NullSdkComponent : SdkComponent {

    /**
     * The setter discards its value, so this object never gains a parent.
     */
    override var parentComponent: SdkComponent?
        get() = null
        set(value) {}
    /**
     * Unlike the other properties, this throws instead of returning null. Reading klarnaComponent
     * through any chain that ends here therefore raises NullPointerException unless a closer
     * ancestor overrides it.
     */
    override val klarnaComponent: KlarnaComponent
        get() = throw NullPointerException()
    override val assetsController: ComponentBase?
        get() = null
    override val debugManager: DebugManager?
        get() = null
    override val networkManager: NetworkManager?
        get() = null
    override val optionsController: OptionsController?
        get() = null
    override val configManager: ConfigManager?
        get() = null
    override val permissionsController: PermissionsController?
        get() = null
    override val apiFeaturesManager: ApiFeaturesManager?
        get() = null
    override val sandboxBrowserController: SandboxBrowserController?
        get() = null
    override val experimentsManager: ExperimentsManager?
        get() = null
    override val analyticsManager: ComponentAnalyticsManager?
        get() = null
}
