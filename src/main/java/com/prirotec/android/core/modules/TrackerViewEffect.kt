/*
 * Reports a screen view to an analytics client through a lifecycle observer. The observer stays
 * attached for as long as this is in composition.
 */
package com.prirotec.android.core.modules

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalLifecycleOwner
import com.prirotec.android.core.data.analytics.events.BaseEvent
import com.prirotec.android.core.ui.common.LifecycleKtTrackerViewEffectObserver
import org.koin.compose.koinInject

/** Sends the view event that event makes to the trackers each time the screen starts. */
@Composable
fun TrackerViewEffect(tracker: AnalyticsClient = koinInject(), event: () -> BaseEvent) {
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // The observer always calls the newest event lambda, with no re-registration when only the
    // lambda changes.
    val currentEvent by rememberUpdatedState(event)
    // A new lifecycle or tracker removes the old observer before the new one is added.
    DisposableEffect(lifecycle, tracker) {
        val observer = LifecycleKtTrackerViewEffectObserver { tracker.onEvent(currentEvent()) }
        lifecycle.addObserver(observer)
        onDispose { lifecycle.removeObserver(observer) }
    }
}
