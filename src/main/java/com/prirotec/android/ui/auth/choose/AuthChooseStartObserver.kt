/*
 * Reports a screen view to the analytics client each time the observed lifecycle reaches ON_START
 * and ignores every other event. AuthChooseStartDisposable removes it from the lifecycle, after
 * which no more events are sent.
 */
package com.prirotec.android.ui.auth.choose

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.prirotec.android.core.data.analytics.events.ViewEvent
import com.prirotec.android.core.modules.AnalyticsClient

internal class AuthChooseStartObserver(private val tracker: AnalyticsClient) : LifecycleEventObserver {
	override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
		when (event) {
			Lifecycle.Event.ON_START -> {
				// Track the screen view each time the screen starts.
				ViewEvent("signup", "signup").also(tracker::onEvent)
			}
			else -> Unit
		}
	}
}
