/*
 * Reports a payment-methods view to analytics each time the observed lifecycle reaches ON_START,
 * so coming back to the started screen counts as another view.
 */
package com.prirotec.android.core.cart.payment.picker

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.prirotec.android.core.data.analytics.events.ViewEvent
import com.prirotec.android.core.modules.AnalyticsClient

internal class PaymentPickerViewObserver(private val tracker: AnalyticsClient) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_START) {
            tracker.onEvent(ViewEvent("payment", "payment-methods"))
        }
    }
}
