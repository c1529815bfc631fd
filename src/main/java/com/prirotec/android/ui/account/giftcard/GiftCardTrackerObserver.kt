/*
 * Sends a gift card purchase view event on each ON_START, so a return from the background counts
 * again; all other lifecycle events are ignored.
 */
package com.prirotec.android.ui.account.giftcard

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.prirotec.android.core.data.analytics.events.ViewEvent
import com.prirotec.android.core.modules.AnalyticsClient

class GiftCardTrackerObserver(private val tracker: AnalyticsClient) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_START) {
            tracker.onEvent(ViewEvent("gift-card", "purchase"))
        }
    }
}
