/*
 * Forwards app analytics events to the Kochava tracker. The constructor configures the tracker
 * once with the app GUID from string resources. onEvent then turns each handled event type into a
 * named tracker event. Only feed views, purchases, logouts and successful sign-ups or logins send
 * anything, and any other BaseEvent subtype passes through the when without a send.
 */
package com.prirotec.android.core.data.analytics

import android.app.Application
import com.prirotec.android.R
import com.prirotec.android.core.data.analytics.events.AuthEvent
import com.prirotec.android.core.data.analytics.events.BaseEvent
import com.prirotec.android.core.data.analytics.events.LogoutEvent
import com.prirotec.android.core.data.analytics.events.PurchaseEvent
import com.prirotec.android.core.data.analytics.events.ViewEvent
import com.kochava.base.Tracker

class KochavaClient(app: Application) : BaseAnalyticsClient {
    /**
     * Configuration runs in the constructor, so the tracker is set up before any onEvent call on
     * this instance.
     */
    init {
        Tracker.configure(
            Tracker.Configuration(app)
                .setAppGuid(app.getString(R.string.kochavaAppGuid))
                .setLogLevel(0)
        )
    }

    override fun onEvent(event: BaseEvent) {
        when (event) {
            is ViewEvent -> {
                // Views outside the feed are ignored, and for feed views the subsection is sent as
                // the event source.
                if (event.isFeedView) {
                    Tracker.sendEvent(Tracker.Event(EVENT_CATEGORY_VIEW).setSource(event.subsection))
                }
            }

            is PurchaseEvent -> {
                // A first order uses its own event name instead of the regular purchase name, so
                // the two counts stay apart.
                val eventName = if (event.order.isFirstOrder) {
                    EVENT_FIRST_PURCHASE
                } else {
                    EVENT_PURCHASE
                }
                // If the nested order is null, the event is still sent, with price 0.0.
                Tracker.sendEvent(Tracker.Event(eventName).setPrice(event.order.order?.grandTotal ?: 0.0))
            }

            is LogoutEvent -> Tracker.sendEvent(Tracker.Event(EVENT_LOG_OUT))

            is AuthEvent -> {
                // A sign-up is sent as a registration event and a login as a login event, and
                // failed attempts of either kind send nothing.
                if (event.isSignUp) {
                    if (event.isSuccess) {
                        Tracker.sendEvent(Tracker.Event(EVENT_REGISTRATION))
                    }
                } else {
                    if (event.isSuccess) {
                        Tracker.sendEvent(Tracker.Event(EVENT_LOGIN))
                    }
                }
            }
        }
    }

    companion object {
        private const val EVENT_CATEGORY_VIEW = "categoryView"
        private const val EVENT_PURCHASE = "af_purchase"
        private const val EVENT_FIRST_PURCHASE = "firstPurchaseEvent"
        private const val EVENT_REGISTRATION = "af_complete_registration"
        private const val EVENT_LOG_OUT = "logout"
        private const val EVENT_LOGIN = "af_login"
    }
}
