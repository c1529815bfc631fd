/*
 * Joins a shared AnalyticsManager to the component tree through parentComponent, and passes
 * session lookups and events to that manager unchanged.
 */
package com.selviren.mobile.sdk.analytics

import com.selviren.mobile.sdk.analytics.event.payload.AnalyticsEvent
import com.selviren.mobile.sdk.component2.SdkComponent
import com.selviren.mobile.sdk.util.ComponentDelegate

/**
 * The analytics entry point a component hands to its children: events go to [manager], which
 * builds them against this component and posts them under its session.
 */
internal class ComponentAnalyticsManager(
    parentComponent: SdkComponent?,
    private val manager: AnalyticsManager
) : SdkComponent {

    override var parentComponent: SdkComponent? by ComponentDelegate(parentComponent)

    /**
     * Read from the manager on every access, so it always reflects the manager's current session.
     */
    val sessionId: String? get() = manager.sessionId

    fun dispatchEvent(eventBuilder: AnalyticsEvent.AnalyticsEventBuilder) {
        manager.dispatchEvent(eventBuilder)
    }
}
