/*
 * Builds analytics events and dispatches them on behalf of SDK components. toEvent and createError
 * only construct builders. logEvent tags a builder with the sending component's class name and
 * routes it, so AssetCache passes builders from both helpers straight to logEvent.
 */
package com.selviren.mobile.sdk.component2

import com.selviren.mobile.sdk.analytics.AnalyticsEventType
import com.selviren.mobile.sdk.analytics.AnalyticsManager
import com.selviren.mobile.sdk.analytics.EventLevel
import com.selviren.mobile.sdk.analytics.event.payload.AnalyticsEvent
import com.selviren.mobile.sdk.logging.SdkLog

internal object EventLogger {

    /**
     * Copies the event's name and level into a new builder. The when has no else branch, so it
     * must list every EventLevel.
     */
    fun toEvent(event: AnalyticsEventType): AnalyticsEvent.AnalyticsEventBuilder {
        return when (event.level) {
            EventLevel.Debug -> AnalyticsEvent.AnalyticsEventBuilder(
                name = event.eventName,
                level = EventLevel.Debug,
            )
            EventLevel.Info -> AnalyticsEvent.AnalyticsEventBuilder(
                name = event.eventName,
                level = EventLevel.Info,
            )
            EventLevel.Error -> AnalyticsEvent.AnalyticsEventBuilder(
                name = event.eventName,
                level = EventLevel.Error,
            )
        }
    }

    /**
     * Every error shares the INTERNAL_ERROR name and the Error level. The errorIdentifier and
     * errorMessage travel only in the attached error action.
     */
    fun createError(
        errorIdentifier: String,
        errorMessage: String?,
    ): AnalyticsEvent.AnalyticsEventBuilder {
        return AnalyticsEvent.AnalyticsEventBuilder(
            name = AnalyticsEventType.INTERNAL_ERROR.eventName,
            level = EventLevel.Error,
        ).apply {
            addAction(
                action = AnalyticsEvent.AnalyticsEventBuilder.AddErrorAction(
                    name = errorIdentifier,
                    message = errorMessage
                )
            )
        }
    }

    /**
     * Never throws: failures in tagging or dispatch are caught and written to SdkLog instead. A
     * null component skips the loggedFrom payload and sends the event to the shared
     * AnalyticsManager.
     */
    fun logEvent(component: SdkComponent?, event: AnalyticsEvent.AnalyticsEventBuilder) {
        val result = runCatching {
            component?.let { source ->
                event.addPayload("loggedFrom" to source::class.java.name)
            }
            // Without a component-level analytics manager the shared one is used.
            component?.analyticsManager?.dispatchEvent(event) ?: AnalyticsManager.log(event)

        }.exceptionOrNull()

        if (result != null) {
            SdkLog.e(
                component = component ?: AnalyticsManager,
                message = "Failed to log event: ${event.name} - ${result.message}"
            )
        }
    }
}
