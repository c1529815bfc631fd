/*
 * Wraps a lifecycle and its observer as a Compose disposable result, so disposing the effect
 * detaches that observer.
 */
package com.prirotec.android.reviewsuser

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

private class ReviewEditTrackerDisposable(
    private val lifecycle: Lifecycle,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {
    override fun dispose() {
        lifecycle.removeObserver(observer)
    }
}
