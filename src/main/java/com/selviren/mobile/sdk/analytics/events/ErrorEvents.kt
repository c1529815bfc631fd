package com.selviren.mobile.sdk.analytics.events

import com.selviren.mobile.sdk.analytics.AnalyticsEventType
import com.selviren.mobile.sdk.analytics.EventLevel
import com.selviren.mobile.sdk.analytics.event.payload.AnalyticsEvent.AnalyticsEventBuilder
import com.selviren.mobile.sdk.analytics.event.payload.AnalyticsEvent.AnalyticsEventBuilder.AddErrorAction

/**
 * Returns an [AnalyticsEventType.INTERNAL_ERROR] event with an [AddErrorAction] added with specified [name] and [message].
 * @param name Name of the place where the error originated from.
 * @param message Error message being reported.
 * @return [AnalyticsEventBuilder] instance.
 */
internal fun createErrorEvent(name: String?, message: String?): AnalyticsEventBuilder {
    // Internal errors are always reported at Error level regardless of where they originate.
    val eventBuilder =
        AnalyticsEventBuilder(
            AnalyticsEventType.INTERNAL_ERROR.eventName,
            EventLevel.Error
        )
    // The error action carries no throwable, only the origin name and message; both may be null
    // and are passed through unchanged.
    eventBuilder.addAction(AddErrorAction(name, message, null))
    return eventBuilder
}

/**
 * Returns an [AnalyticsEventBuilder] based on [event].
 * @param event [AnalyticsEventType] instance.
 * @return [AnalyticsEventBuilder] instance.
 */
internal fun createEvent(event: AnalyticsEventType): AnalyticsEventBuilder {

    val eventName = event.eventName
    // The builder always takes the level declared on the event type, so an event cannot be sent at
    // a different level than its type defines.
    return when (event.level) {
        EventLevel.Debug ->
            AnalyticsEventBuilder(
                eventName,
                EventLevel.Debug
            )

        EventLevel.Info ->
            AnalyticsEventBuilder(
                eventName,
                EventLevel.Info
            )

        EventLevel.Error ->
            AnalyticsEventBuilder(
                eventName,
                EventLevel.Error
            )
    }
}
