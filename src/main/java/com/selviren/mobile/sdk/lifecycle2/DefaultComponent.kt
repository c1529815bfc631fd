package com.selviren.mobile.sdk.lifecycle2

import com.selviren.mobile.sdk.component2.SdkComponent
import com.selviren.mobile.sdk.initscript.InitScriptLoader
import com.selviren.mobile.sdk.kpwrapper.KpWrapperProvider
import com.selviren.mobile.sdk.messagebridge.MessageBridgeLoader

internal class DefaultComponent(parentComponent: SdkComponent) : ComponentBase(parentComponent) {
    // A new provider is always used here; it only becomes the shared instance when none is set yet.
    override val viewController: KpWrapperProvider = synchronized(KpWrapperProvider) {
        // The provider is built inside the lock on the companion object, so two components created
        // at once cannot both install themselves as the shared instance.
        KpWrapperProvider(this).also {
            if (KpWrapperProvider.instance == null) {
                KpWrapperProvider.instance = it
            }
        }
    }
    /**
     * These loaders come from their factories and are not made shared here.
     */
    override val appBridgeController: InitScriptLoader = InitScriptLoader.create(this)
    override val networkBridge: MessageBridgeLoader = MessageBridgeLoader.create(this)

    override fun onDestroy() {}
}
