/*
 * Lifecycle observer that sends a login ViewEvent to analytics on each ON_START;
 * LoginStartDisposable removes it again.
 */
package com.prirotec.android.ui.auth.login

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.prirotec.android.core.data.analytics.events.ViewEvent
import com.prirotec.android.core.modules.AnalyticsClient

internal class LoginStartObserver(val tracker: AnalyticsClient) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            // All other events, such as ON_RESUME, are ignored, so each return from the background
            // is counted once.
            if (event === Lifecycle.Event.ON_START) {
                this.tracker.onEvent(ViewEvent("login", "login"))
            }
        }

}
