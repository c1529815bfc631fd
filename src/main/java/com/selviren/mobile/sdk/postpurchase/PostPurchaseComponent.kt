/*
 * Implements SdkComponent as a standalone component that keeps no state and supplies none of the
 * services the interface declares.
 */
package com.selviren.mobile.sdk.postpurchase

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

internal class PostPurchaseComponent : SdkComponent {

    /**
     * The setter drops its argument, so parentComponent reads null even right after assignment.
     */
    override var parentComponent: SdkComponent?
        get() = null
        set(_) {}

    /**
     * Being non-nullable, this getter cannot return null like the others, so every read throws
     * NullPointerException instead.
     */
    override val klarnaComponent: KlarnaComponent
        get() = throw NullPointerException()

    /**
     * This getter and every getter below it return null, so any lookup through this component must
     * handle an absent service.
     */
    override val analyticsManager: ComponentAnalyticsManager?
        get() = null

    override val debugManager: DebugManager?
        get() = null

    override val apiFeaturesManager: ApiFeaturesManager?
        get() = null

    override val assetsController: ComponentBase?
        get() = null

    override val networkManager: NetworkManager?
        get() = null

    override val experimentsManager: ExperimentsManager?
        get() = null

    override val optionsController: OptionsController?
        get() = null

    override val permissionsController: PermissionsController?
        get() = null

    override val sandboxBrowserController: SandboxBrowserController?
        get() = null

    override val configManager: ConfigManager?
        get() = null
}
