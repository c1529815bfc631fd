/*
 * Defers resolving AppPaymentFlow from the component's Koin scope until the function is called;
 * the opt-in covers the getKoinScope call.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.prirotec.android.core.activities

import android.content.ComponentCallbacks
import com.prirotec.android.core.cart.AppPaymentFlow
import org.koin.android.ext.android.getKoinScope

class MainNavActivityPaymentFlowProvider(
    private val componentCallback: ComponentCallbacks
) : Function0<AppPaymentFlow> {
    /**
     * Fetches the payment flow from the component's Koin scope; each call performs a new lookup.
     */
    override fun invoke(): AppPaymentFlow = componentCallback.getKoinScope()
        .get()
}
