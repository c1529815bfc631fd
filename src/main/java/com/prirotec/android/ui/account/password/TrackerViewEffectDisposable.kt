/*
 * Effect cleanup that removes the given observer from its lifecycle when the effect leaves
 * composition or restarts.
 */
package com.prirotec.android.ui.account.password

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

internal class TrackerViewEffectDisposable(
    private val lifecycle: Lifecycle,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() {
        lifecycle.removeObserver(observer)
    }
}
