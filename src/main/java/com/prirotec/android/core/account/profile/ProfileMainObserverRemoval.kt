/*
 * Disposable effect result that detaches the given observer from the given lifecycle when
 * disposed, ending its event callbacks.
 */
package com.prirotec.android.core.account.profile

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

private class ProfileMainObserverRemoval(
    val lifecycle: Lifecycle,
    val observer: LifecycleEventObserver
) : DisposableEffectResult {
    override fun dispose() {
        lifecycle.removeObserver(observer)
    }
}
