/*
 * Sends one analytics view event each time the observed lifecycle reaches the start state, for use
 * as a lifecycle observer.
 */
package com.prirotec.android.reviewsuser

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.prirotec.android.core.data.analytics.events.ViewEvent
import com.prirotec.android.core.modules.AnalyticsClient

internal class ReviewEditTrackerObserver(
    private val tracker: AnalyticsClient
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Only start triggers logging, so every return to the started state records another view.
        if (event == Lifecycle.Event.ON_START) {
            tracker.onEvent(ViewEvent("review-edit", "review-edit"))
        }
    }
}
