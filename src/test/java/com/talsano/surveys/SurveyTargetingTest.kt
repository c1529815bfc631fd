/*
 * Checks that a survey served by a local survey server opens when its targeting conditions are
 * met, and that it does not open when the user is unknown. setUp serves one survey with six
 * conditions, then starts the SDK and waits until targeting has been built from the fetched
 * workspace. Each test then sets user traits, enters a screen and fires events. It reads
 * Robolectric's queue of started activities to see whether the survey opened.
 */
package com.talsano.surveys

import android.app.Application
import android.widget.TextView
import com.prirotec.android.R
import com.talsano.surveys.stub.SurveyServerStub
import com.talsano.surveys.traits.UserTrait
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SurveyTargetingTest {
    private lateinit var server: SurveyServerStub
    private lateinit var application: Application

    @Before
    fun setUp() {
        // The survey has display_percentage 100.0. The tests meet its event, screen and tier
        // conditions with checkout_done, Cart and silver or gold. A user_id trait decides the
        // known_user condition.
        server = startSurveyServer(
            """{"id":"checkout","name":"Checkout","theme":$THEME,
              "settings":{"display_percentage":100.0},
              "conditions":[
                {"type":"event","values":["checkout_done"]},
                {"type":"screen","values":["Cart"]},
                {"type":"known_user","values":[true]},
                {"type":"locale","values":["en"]},
                {"type":"user_attributes","name":"tier","values":["gold","silver"]},
                {"type":"platform","values":["ios","android"]}],
              "points":[{"type":"question","id":1,"answer_type":"text","description":"How was checkout?"}]}"""
        )
        application = RuntimeEnvironment.getApplication()
        // The server must already be running, because the SDK fetches the workspace during init.
        // Waiting here keeps events from being fired before any conditions exist.
        initSurveysAndAwaitWorkspace(application)
    }

    @After
    fun tearDown() {
        // Every setUp binds the fixed port 18081, so the server is stopped after each test to let
        // the next one start.
        server.stop()
    }

    @Test
    fun matchingEventShowsSurveyOnceInSession() {
        TalsanoSurveys.setUserTraits(listOf(UserTrait("user_id", "42"), UserTrait("tier", "silver")))
        TalsanoSurveys.enterScreen("Cart")
        // search_done is not a listed event, so nothing starts even though the screen and traits
        // match.
        TalsanoSurveys.invokeEvent("search_done")
        // nextStartedActivity takes the intent off the queue, so a null here means no activity was
        // started since the last check.
        assertNull(shadowOf(application).nextStartedActivity)

        TalsanoSurveys.invokeEvent("checkout_done")
        val intent = shadowOf(application).nextStartedActivity
        assertEquals(SurveyActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(SurveyActivity::class.java, intent).setup().get()
        // Runs the main looper for 100 ms so the activity can show its first point before its
        // title is read.
        settle()
        assertEquals("How was checkout?", activity.findViewById<TextView>(R.id.talsano_point_title).text.toString())

        activity.findViewById<TextView>(R.id.talsano_close).performClick()
        settle()
        // The survey was closed a moment ago. Firing the same matching event again starts nothing,
        // so it is shown only once in the session.
        TalsanoSurveys.invokeEvent("checkout_done")
        assertNull(shadowOf(application).nextStartedActivity)
    }

    @Test
    fun unmetConditionShowsNothing() {
        // No user_id trait: the user is not known
        TalsanoSurveys.setUserTraits(listOf(UserTrait("tier", "gold")))
        TalsanoSurveys.enterScreen("Cart")
        TalsanoSurveys.invokeEvent("checkout_done")
        assertNull(shadowOf(application).nextStartedActivity)
    }
}
