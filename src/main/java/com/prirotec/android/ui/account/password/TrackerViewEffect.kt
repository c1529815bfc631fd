/*
 * Registers an observer built around the analytics client on the current lifecycle owner. Because
 * this runs inside a DisposableEffect, the registration follows the composable's time in
 * composition.
 */
package com.prirotec.android.ui.account.password

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalLifecycleOwner
import com.prirotec.android.core.modules.AnalyticsClient
import org.koin.androidx.compose.get

/** Logs the change-password view on each start of the screen's lifecycle owner. */
@Composable
internal fun TrackerViewEffect(tracker: AnalyticsClient = get()) {
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // Keyed on the lifecycle, so a new owner disposes the old registration and registers again;
    // the returned disposable receives both the lifecycle and the observer.
    DisposableEffect(lifecycle) {
        val observer = TrackerViewEffectObserver(tracker)
        lifecycle.addObserver(observer)
        TrackerViewEffectDisposable(lifecycle, observer)
    }
}
