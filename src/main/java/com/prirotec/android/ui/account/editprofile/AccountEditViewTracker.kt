/*
 * Logs an account-edit view through the injected AnalyticsClient each time an observed lifecycle
 * reaches ON_START.
 */
package com.prirotec.android.ui.account.editprofile

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.prirotec.android.core.data.analytics.events.ViewEvent
import com.prirotec.android.core.modules.AnalyticsClient

internal class AccountEditViewTracker(
    private val tracker: AnalyticsClient
) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Only ON_START triggers the event, so each return to the foreground logs another view and
        // every other event is ignored.
        if (event == Lifecycle.Event.ON_START) {
            tracker.onEvent(
                ViewEvent("account-settings", "account-edit")
            )
        }
    }
}
