/*
 * Detaches a lifecycle observer when its disposable effect leaves composition, so the observer
 * stops receiving events after the screen goes away.
 */
package com.prirotec.android.core.cart.payment.picker

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

private class LifecycleObserverDisposable(private val lifecycle: Lifecycle, private val observer: LifecycleEventObserver) : DisposableEffectResult {
    override fun dispose() {
        lifecycle.removeObserver(observer)
    }
}
