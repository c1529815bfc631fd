/*
 * Lifecycle observer that sends a settings view event to analytics on each ON_START, so it fires
 * again every time the owner restarts; it ignores all other events.
 */
package com.prirotec.android.core.account.profile

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.prirotec.android.core.data.analytics.events.ViewEvent
import com.prirotec.android.core.modules.AnalyticsClient

internal class ProfileMainStartObserver(
    val tracker: AnalyticsClient
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_START) {
            tracker.onEvent(ViewEvent("settings", "settings"))
        }
    }
}
