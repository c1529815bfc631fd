/*
 * Forwards each call unchanged to EventLogger, offering the same three operations under a second
 * name: building an event, building an error, and logging an event for a component.
 */
package com.selviren.mobile.sdk.component2

import com.selviren.mobile.sdk.analytics.AnalyticsEventType
import com.selviren.mobile.sdk.analytics.event.payload.AnalyticsEvent

/**
 * Short names of [EventLogger]'s calls.
 */
internal object EventLog {
    fun toEvent(event: AnalyticsEventType) = EventLogger.toEvent(event)

    fun createError(errorIdentifier: String, errorMessage: String) = EventLogger.createError(errorIdentifier, errorMessage)

    fun logEvent(component: SdkComponent?, event: AnalyticsEvent.AnalyticsEventBuilder) = EventLogger.logEvent(component, event)
}
