package com.prirotec.android.ui.account.editprofile

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle

/**
 * Result for a Compose DisposableEffect: disposing it detaches the tracker from the lifecycle, so
 * ON_START stops logging views.
 */
private class LifecycleObserverDisposable(
    private val lifecycle: Lifecycle,
    private val observer: AccountEditViewTracker
) : DisposableEffectResult {

    override fun dispose() {
        lifecycle.removeObserver(observer)
    }
}
