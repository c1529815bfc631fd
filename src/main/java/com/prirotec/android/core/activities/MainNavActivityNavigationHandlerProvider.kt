/*
 * Wraps a lookup of NavigationHandler in the component's Koin scope as a Function0, run only when
 * called; the opt-in allows getKoinScope.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.prirotec.android.core.activities

import android.content.ComponentCallbacks
import com.prirotec.android.core.menu.NavigationHandler
import org.koin.android.ext.android.getKoinScope

class MainNavActivityNavigationHandlerProvider(
    private val componentCallback: ComponentCallbacks
) : Function0<NavigationHandler> {
    /**
     * Resolves the navigation handler from the Koin scope of the given component on every call.
     */
    override fun invoke(): NavigationHandler = componentCallback.getKoinScope()
        .get()
}
