/*
 * Lifecycle observer that sends a view event to the analytics client each time the lifecycle
 * reaches ON_START and ignores all other events.
 */
package com.prirotec.android.ui.account.password

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.prirotec.android.core.data.analytics.events.ViewEvent
import com.prirotec.android.core.modules.AnalyticsClient

internal class TrackerViewEffectObserver(
    private val tracker: AnalyticsClient,
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // ON_START fires again whenever the owner moves from stopped back to started, so each such
        // return logs another view.
        if (event == Lifecycle.Event.ON_START) {
            tracker.onEvent(
                ViewEvent(
                    "account-settings",
                    "change-password",
                ),
            )
        }
    }
}
