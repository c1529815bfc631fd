/*
 * Fetches the NavigationHandler from the Koin scope of the given callbacks on every call; the
 * file-level opt-in permits internal getKoinScope.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.prirotec.android.core.cart.buynow

import android.content.ComponentCallbacks

import com.prirotec.android.core.menu.NavigationHandler

import org.koin.android.ext.android.getKoinScope

internal class BuyNowDialogFragmentNavigationHandlerProvider(
    private val callbacks: ComponentCallbacks
) : Function0<NavigationHandler> {
    override fun invoke() = callbacks.getKoinScope().get<NavigationHandler>()
}
