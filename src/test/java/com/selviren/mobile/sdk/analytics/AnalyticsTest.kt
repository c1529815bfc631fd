/*
 * Drives the payment view that PaymentsTestSupport sets up and checks the analytics events its
 * controller posts to the test host, which records them in support.hosts.events. One test checks
 * the init event's query and JSON meta fields and the Load action's payload. The other checks that
 * a Debug-level event is filtered out. Each test gets a fresh support, which is closed after it.
 */
package com.selviren.mobile.sdk.analytics

import com.selviren.mobile.sdk.PaymentsTestSupport
import com.selviren.mobile.sdk.PaymentsTestSupport.Companion.waitFor
import com.selviren.mobile.sdk.PaymentsTestSupport.Companion.waitUntil
import com.selviren.mobile.sdk.analytics.event.payload.AnalyticsEvent
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {

    private val support = PaymentsTestSupport()

    @After
    fun tearDown() = support.close()

    @Test
    fun eventsOfThePaymentViewReachTheAnalyticsHost() {
        val controller = support.view.paymentSDKController!!
        support.view.load("{}")

        // The action event is awaited first, and only then is the init event looked up, since
        // either may arrive first.
        waitUntil { support.hosts.events.any { it.name == "paymentActionInvoked" } }
        // Events are posted from parallel IO coroutines, so the init event may come after the action's
        val init = waitFor { support.hosts.events.firstOrNull { it.name == "paymentsControllerInit" } }
        // The init event's query must carry the session id that the controller's analytics manager
        // holds.
        assertTrue(init.query!!.contains("sid=${controller.analyticsManager.sessionId}"))
        val body = JSONObject(init.body)
        assertEquals("paymentsControllerInit", body.getJSONObject("meta").getString("eventName"))
        assertEquals("info", body.getJSONObject("meta").getString("level"))
        val action = JSONObject(support.hosts.events.first { it.name == "paymentActionInvoked" }.body)
        assertEquals("Load", action.getJSONObject("payments").getString("action"))
    }

    @Test
    fun debugEventsAreNotSentAtTheDefaultLevel() {
        val manager = support.view.paymentSDKController!!.analyticsManager
        // The check waits for the init event so that the manager has started sending before the
        // test dispatches anything itself.
        waitUntil { support.hosts.events.any { it.name == "paymentsControllerInit" } }
        manager.dispatchEvent(AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventType.ATTACH_WEB_VIEW.eventName, EventLevel.Debug))
        // An Error-level marker follows the Debug event. The test takes the marker's arrival as
        // the point at which to check that no attachWebView event was recorded.
        manager.dispatchEvent(AnalyticsEvent.AnalyticsEventBuilder("marker", EventLevel.Error))
        waitUntil { support.hosts.events.any { it.name == "marker" } }
        assertFalse(support.hosts.events.any { it.name == "attachWebView" })
    }
}
