/*
 * Wraps a lookup of UserCartObserver in the component's Koin scope as a Function0, so it is
 * resolved when called; the opt-in allows getKoinScope, which Koin marks internal.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.prirotec.android.core.activities

import android.content.ComponentCallbacks
import com.prirotec.android.core.modules.startup.UserCartObserver
import org.koin.android.ext.android.getKoinScope

class MainNavActivityUserCartObserverProvider(
    private val componentCallback: ComponentCallbacks
) : Function0<UserCartObserver> {
    /**
     * Fetches the cart observer from the component's Koin scope; each call performs a new lookup.
     */
    override fun invoke(): UserCartObserver = componentCallback.getKoinScope()
        .get()
}
