/*
 * Removes a given lifecycle observer from its lifecycle when the Compose disposable effect that
 * returned this result is disposed.
 */
package com.prirotec.android.core.cart.payment.card

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

internal class AddCreditCardNewCardDisposable(
    private val lifecycle: Lifecycle,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() {
        // After removal, the observer gets no further lifecycle events.
        lifecycle.removeObserver(observer)
    }
}
