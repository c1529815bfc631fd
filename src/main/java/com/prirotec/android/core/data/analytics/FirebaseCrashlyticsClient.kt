/*
 * Sends log events to Crashlytics as log lines and records non-crash exceptions there; crash
 * exceptions and every other event type are ignored.
 */
package com.prirotec.android.core.data.analytics

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.prirotec.android.core.data.analytics.events.BaseEvent
import com.prirotec.android.core.data.analytics.events.ExceptionEvent
import com.prirotec.android.core.data.analytics.events.LogEvent

class FirebaseCrashlyticsClient : BaseAnalyticsClient {

    override fun onEvent(event: BaseEvent) {
        if (event is LogEvent) {
            FirebaseCrashlytics.getInstance().log(event.log)
        } else if (event is ExceptionEvent && !event.isCrash) {
            FirebaseCrashlytics.getInstance().recordException(event.throwable)
        }
    }
}
