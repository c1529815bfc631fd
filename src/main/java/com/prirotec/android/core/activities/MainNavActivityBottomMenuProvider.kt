/*
 * Wraps a Koin lookup of BottomMenu in a Function0, so the instance is resolved only when the
 * function is called; the opt-in covers the getKoinScope call.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.prirotec.android.core.activities

import android.content.ComponentCallbacks
import com.prirotec.android.ui.menu.BottomMenu
import org.koin.android.ext.android.getKoinScope

class MainNavActivityBottomMenuProvider(
    private val componentCallback: ComponentCallbacks
) : Function0<BottomMenu> {
    /**
     * Looks up the bottom menu in the component's Koin scope each time it is invoked.
     */
    override fun invoke(): BottomMenu = componentCallback.getKoinScope()
        .get()
}
