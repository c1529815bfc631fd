/*
 * Fetches the AnalyticsClient from the Koin scope of the given callbacks on every call; the
 * file-level opt-in permits internal getKoinScope.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.prirotec.android.core.cart.buynow

import android.content.ComponentCallbacks

import com.prirotec.android.core.modules.AnalyticsClient

import org.koin.android.ext.android.getKoinScope

internal class BuyNowDialogFragmentAnalyticsClientProvider(
    private val callbacks: ComponentCallbacks
) : Function0<AnalyticsClient> {
    override fun invoke() = callbacks.getKoinScope().get<AnalyticsClient>()
}
