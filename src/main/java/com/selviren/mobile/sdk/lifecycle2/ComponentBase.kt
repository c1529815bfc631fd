/*
 * Base for SDK components that own a view controller, an app bridge and a network bridge. destroy
 * calls fetch(null) on each of them that is non-null, in that order, and only then runs the
 * subclass's onDestroy.
 */
package com.selviren.mobile.sdk.lifecycle2

import com.selviren.mobile.sdk.component2.SdkComponent
import com.selviren.mobile.sdk.initscript.InitScriptLoader
import com.selviren.mobile.sdk.kpwrapper.KpWrapperProvider
import com.selviren.mobile.sdk.messagebridge.MessageBridgeLoader
import com.selviren.mobile.sdk.util.ComponentDelegate

internal abstract class ComponentBase(parentComponent: SdkComponent) : SdkComponent {
    /**
     * Stored through ComponentDelegate, so every read and write of the parent goes through that
     * delegate.
     */
    override var parentComponent by ComponentDelegate<SdkComponent>(parentComponent)

    abstract val viewController: KpWrapperProvider?
    abstract val appBridgeController: InitScriptLoader?
    abstract val networkBridge: MessageBridgeLoader?

    fun destroy() {
        viewController?.fetch(null)
        appBridgeController?.fetch(null)
        networkBridge?.fetch(null)

        onDestroy()
    }

    /**
     * Called by [destroy] after the managers have been handled.
     */
    abstract fun onDestroy()
}
