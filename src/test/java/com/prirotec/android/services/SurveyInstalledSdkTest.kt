/*
 * Checks that the app starts the surveys library when the backend config lists its feature flag,
 * and that a cart view then shows the configured survey. setUp starts a survey server holding one
 * survey: it targets the Cart Viewed event, is shown 100% of the time and has a single text
 * question. The test sets the flag in the store's config and starts LaunchActivity. It then waits
 * for a new targeting engine with a fetched workspace, fires the event, and opens the
 * SurveyActivity that results.
 */
package com.prirotec.android.services

import android.widget.TextView
import com.prirotec.android.AppRule
import com.prirotec.android.AppTestRunner
import com.prirotec.android.JaneApp
import com.prirotec.android.R
import com.prirotec.android.core.activities.LaunchActivity
import com.prirotec.android.core.data.analytics.events.CartViewedEvent
import com.prirotec.android.core.modules.AnalyticsClient
import com.prirotec.android.waitFor
import com.talsano.surveys.SurveyActivity
import com.talsano.surveys.THEME
import com.talsano.surveys.TalsanoSurveys
import com.talsano.surveys.settle
import com.talsano.surveys.startSurveyServer
import com.talsano.surveys.stub.SurveyServerStub
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

@RunWith(AppTestRunner::class)
@Config(application = JaneApp::class)
@LazyApplication(LazyLoad.ON)
class SurveyInstalledSdkTest {
    @get:Rule
    val app = AppRule()

    private lateinit var server: SurveyServerStub

    @Before
    fun setUp() {
        server = startSurveyServer(
            """{"id":"cart","theme":$THEME,"settings":{"display_percentage":100.0},
              "conditions":[{"type":"event","values":["Cart Viewed"]}],
              "points":[{"type":"question","id":1,"answer_type":"text","description":"Found what you wanted?"}]}"""
        )
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun withTheBackendFlagOnTheAppStartsSurveysAndACartViewShowsTheSurvey() {
        // The cast assumes config is a mutable map. The flag is set before LaunchActivity is
        // built, so that launch sees it.
        @Suppress("UNCHECKED_CAST")
        (app.store.data["config"] as MutableMap<String, Any?>)["featureFlags"] = listOf("talsano-enabled")

        // Remembered so the wait below passes only for an engine created by this launch.
        val earlier = TalsanoSurveys.targetingEngine
        Robolectric.buildActivity(LaunchActivity::class.java).setup()
        // The app starts the surveys part, which fetches its workspace from the stand-in
        app.waitFor {
            // Passes once the new engine's workspace has a value.
            TalsanoSurveys.targetingEngine?.takeIf { it !== earlier }?.persistenceManager?.workspaceObservable?.value
        }
        app.get<AnalyticsClient>().onEvent(CartViewedEvent(emptyList()))

        val intent = app.waitFor {
            // Takes started activities one by one and skips any before the survey screen. waitFor
            // repeats until one of them names SurveyActivity.
            generateSequence { shadowOf(app.app).nextStartedActivity }
                .firstOrNull { it.component?.className == SurveyActivity::class.java.name }
        }
        val survey = Robolectric.buildActivity(SurveyActivity::class.java, intent).setup().get()
        settle()
        // The title must show the description of the survey's only question.
        assertEquals("Found what you wanted?", survey.findViewById<TextView>(R.id.talsano_point_title).text.toString())
    }
}
