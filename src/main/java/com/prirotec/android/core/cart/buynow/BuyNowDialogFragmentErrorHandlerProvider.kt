/*
 * Fetches an ErrorHandler from the Koin scope of the given callbacks on every call, forwarding
 * caller-supplied parameters.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.prirotec.android.core.cart.buynow

import android.content.ComponentCallbacks

import com.prirotec.android.core.utils.helpers.ErrorHandler

import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder

internal class BuyNowDialogFragmentErrorHandlerProvider(
    private val callbacks: ComponentCallbacks,
    private val parameters: () -> ParametersHolder
) : Function0<ErrorHandler> {
    /**
     * The parameters lambda is passed unevaluated, so the ErrorHandler definition receives values
     * computed at resolution time.
     */
    override operator fun invoke() = callbacks.getKoinScope().get<ErrorHandler>(parameters = parameters)
}
