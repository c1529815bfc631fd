package com.talsano.surveys

import android.os.Looper
import com.talsano.surveys.stub.SurveyServerStub
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The replacement survey server on the port the manifest meta-data name. */
fun startSurveyServer(vararg surveys: String): SurveyServerStub =
    SurveyServerStub("test-workspace").apply {
        surveys.forEach { putSurvey(it) }
        start(18081)
    }

fun waitUntil(condition: () -> Boolean) {
    // Polls every 20 ms for up to 60 s, then throws IllegalStateException.
    val end = System.currentTimeMillis() + 60_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
    }
}

/** Starts the surveys part and waits for its targeting to be built from the workspace fetched from the server. */
fun initSurveysAndAwaitWorkspace(application: android.app.Application) {
    TalsanoSurveys.init(application)
    val engine = TalsanoSurveys.targetingEngine!!
    // The workspace is published before the fetch thread rebuilds targeting from it, under the engine's lock
    waitUntil { synchronized(engine) { engine.conditionsContainers.isNotEmpty() } }
}

fun settle() {
    // Advances the paused main looper by 100 ms, running tasks that fall due in that time, delayed
    // ones included.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
}

/**
 * Colours are packed ARGB ints, so opaque ones are negative; -1 is opaque white.
 */
const val THEME = """{"accent":-12627531,"text_primary":-16777216,"text_secondary":-9079435,
    "text_accent":-1,"background_primary":-1,"background_secondary":-1118482}"""
