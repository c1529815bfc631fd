/*
 * Sends one payment/new-card view event to the analytics client for each ON_START the observed
 * lifecycle delivers, and ignores every other lifecycle event.
 */
package com.prirotec.android.core.cart.payment.card

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.prirotec.android.core.data.analytics.events.ViewEvent
import com.prirotec.android.core.modules.AnalyticsClient

// Tracks the new-card payment view each time the screen starts.
internal class AddCreditCardNewCardObserver(
    private val tracker: AnalyticsClient,
) : LifecycleEventObserver {
    override fun onStateChanged(owner: LifecycleOwner, event: Lifecycle.Event) {
        // ON_START comes again after each ON_STOP, so coming back to the screen logs another view
        // event.
        if (event == Lifecycle.Event.ON_START)
            tracker.onEvent(
                ViewEvent("payment", "new-card"),
            )
    }
}
