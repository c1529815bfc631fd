/*
 * Removes the observer from its lifecycle when Compose disposes the effect, undoing the
 * registration made in GiftCardScreen.
 */
package com.prirotec.android.ui.account.giftcard

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

class GiftCardTrackerDisposable(
    private val lifecycle: Lifecycle,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {
    override fun dispose() {
        lifecycle.removeObserver(observer)
    }
}
