/*
 * Serves as the app-facing singleton. init builds persistence, URL provider, client, display
 * engine and targeting engine, all sharing one daemon Timer, then fetches the workspace into
 * persistence. The other entry points act through targetingEngine and return silently while it is
 * null. Calling init again cancels the old timer and replaces both engines.
 */
package com.talsano.surveys

import android.app.Application
import com.talsano.surveys.helpers.BasicLogger
import com.talsano.surveys.helpers.LocaleProvider
import com.talsano.surveys.infrastructure.environment.ApiUrlsProvider
import com.talsano.surveys.infrastructure.environment.WorkspaceKeyProvider
import com.talsano.surveys.infrastructure.network.SurveyClient
import com.talsano.surveys.presentation.base.DisplayEngine
import com.talsano.surveys.targeting.ConditionToggleFactory
import com.talsano.surveys.targeting.CurrentScreensStore
import com.talsano.surveys.targeting.SessionManager
import com.talsano.surveys.traits.UserTrait
import java.util.Timer

/**
 * Entry point of the surveys part: init builds it and fetches the workspace; the app then hands
 * it events, screens and user traits. Calls before init are ignored.
 */
object TalsanoSurveys {
    /**
     * JvmStatic lets Java callers such as SurveyActivity use getDisplayEngine(), and the private
     * setter leaves init as the only writer.
     */
    @JvmStatic
    var displayEngine: DisplayEngine? = null
        private set
    var targetingEngine: TargetingEngine? = null
        private set
    private var timer: Timer? = null

    @JvmStatic
    @JvmOverloads
    fun init(application: Application, loggingEnabled: Boolean = false) {
        // Cancelling discards the previous engine's scheduled timer tasks before new ones are
        // built.
        timer?.cancel()
        val logger = BasicLogger(loggingEnabled)
        val persistenceManager = PersistenceManager(application)
        val apiUrlsProvider = ApiUrlsProvider(application, WorkspaceKeyProvider(application, logger), logger)
        val surveyClient = SurveyClient(apiUrlsProvider, logger)
        val display = DisplayEngine(application, persistenceManager, surveyClient)
        // A daemon timer does not keep the process's JVM alive on its own.
        val newTimer = Timer(true)
        targetingEngine = TargetingEngine(
            persistenceManager,
            display,
            logger,
            ConditionToggleFactory(LocaleProvider(application), newTimer),
            CurrentScreensStore(),
            SessionManager()
        )
        displayEngine = display
        timer = newTimer
        // The workspace reaches targeting through the persistence observable once the fetch
        // delivers it.
        surveyClient.fetchWorkspace { persistenceManager.saveWorkspace(it) }
    }

    @JvmStatic
    fun invokeEvent(eventName: String) {
        val engine = targetingEngine ?: return
        // The containers are copied under a lock on the engine, so each invokeEvent runs outside
        // the lock and the list cannot change mid-loop.
        val containers = synchronized(engine) { ArrayList(engine.conditionsContainers) }
        containers.forEach { it.invokeEvent(eventName) }
    }

    @JvmStatic
    fun enterScreen(screenName: String) {
        val store = targetingEngine?.currentScreensStore ?: return
        // Each change assigns a new collection and then publishes it, so observers receive the
        // updated screens.
        store.currentScreens = store.currentScreens + screenName
        store.screensObservable.notifyObservers(store.currentScreens)
    }

    @JvmStatic
    fun leaveScreen(screenName: String) {
        val store = targetingEngine?.currentScreensStore ?: return
        store.currentScreens = store.currentScreens - screenName
        store.screensObservable.notifyObservers(store.currentScreens)
    }

    @JvmStatic
    fun setUserTraits(traits: List<UserTrait>) {
        // Traits set before init are dropped.
        targetingEngine?.persistenceManager?.saveUserTraits(traits)
    }
}
