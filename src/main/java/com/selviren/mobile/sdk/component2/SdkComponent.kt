/*
 * Represents one link in a chain of SDK components, where each link reaches shared services such
 * as networking, configuration, permissions and analytics. Only parentComponent has to be
 * implemented. Every other property is resolved by walking up the chain until some ancestor
 * overrides it, and it yields null once the chain ends.
 */
package com.selviren.mobile.sdk.component2

import com.selviren.mobile.DebugManager
import com.selviren.mobile.sdk.analytics.ComponentAnalyticsManager
import com.selviren.mobile.sdk.config.manager.ConfigManager
import com.selviren.mobile.sdk.api.component.KlarnaComponent
import com.selviren.mobile.sdk.core.natives.apifeatures.ApiFeaturesManager
import com.selviren.mobile.sdk.core.natives.browser.SandboxBrowserController
import com.selviren.mobile.sdk.core.natives.experiments.ExperimentsManager
import com.selviren.mobile.sdk.core.natives.network.NetworkManager
import com.selviren.mobile.sdk.core.natives.options.OptionsController
import com.selviren.mobile.sdk.core.natives.permissions.PermissionsController
import com.selviren.mobile.sdk.lifecycle2.ComponentBase

// Unless overridden, every dependency is taken from the parent component.
internal interface SdkComponent {
    /**
     * Reassigning this re-links the component, so every inherited getter at once reflects the new
     * parent. A cycle here would make those getters recurse without end.
     */
    var parentComponent: SdkComponent?
    val klarnaComponent: KlarnaComponent?
        get() = parentComponent?.klarnaComponent
    val debugManager: DebugManager?
        get() = parentComponent?.debugManager
    val networkManager: NetworkManager?
        get() = parentComponent?.networkManager
    val optionsController: OptionsController?
        get() = parentComponent?.optionsController
    val assetsController: ComponentBase?
        get() = parentComponent?.assetsController
    val configManager: ConfigManager?
        get() = parentComponent?.configManager
    val permissionsController: PermissionsController?
        get() = parentComponent?.permissionsController
    val apiFeaturesManager: ApiFeaturesManager?
        get() = parentComponent?.apiFeaturesManager
    val sandboxBrowserController: SandboxBrowserController?
        get() = parentComponent?.sandboxBrowserController
    val experimentsManager: ExperimentsManager?
        get() = parentComponent?.experimentsManager
    /**
     * When this resolves to null, EventLogger.logEvent sends to the shared AnalyticsManager
     * instead.
     */
    val analyticsManager: ComponentAnalyticsManager?
        get() = parentComponent?.analyticsManager
}
