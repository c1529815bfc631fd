package com.selviren.mobile.sdk.internal.io.assets.controllers

import com.selviren.mobile.sdk.lifecycle2.ComponentBase

internal object AssetsController {
    /**
     * Runs once the config is fetched: hands the component's other assets, whose URLs the config
     * names, on to be fetched.
     */
    class DestroyAction(private val component: ComponentBase) : () -> Unit {
        /**
         * Calling this destroys the given component.
         */
        override fun invoke() = component.destroy()
    }
}
