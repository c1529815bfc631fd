/*
 * Rebuilds the list of per-survey condition containers each time the persisted workspace changes.
 * The constructor subscribes to persistenceManager.workspaceObservable, and each emission runs
 * updateTargetingEngine while holding a lock on the engine. The rebuild clears the old containers'
 * toggles, empties the list, and creates a container for every survey that is not filtered out as
 * already seen. Containers reach back through the engine for the persistence manager, display
 * engine, logger and screen store. Sampling results are kept in sessionManager.surveyCaches, which
 * are reused across rebuilds.
 */
package com.talsano.surveys

import com.talsano.surveys.entities.Workspace
import com.talsano.surveys.helpers.BasicLogger
import com.talsano.surveys.presentation.base.DisplayEngine
import com.talsano.surveys.targeting.ConditionToggleFactory
import com.talsano.surveys.targeting.CurrentScreensStore
import com.talsano.surveys.targeting.SessionManager
import com.talsano.surveys.targeting.SurveyCache
import com.talsano.surveys.targeting.SurveyConditionsContainer
import com.talsano.surveys.utils.ifRecurringApplies

import java.util.Collections

class TargetingEngine(
    val persistenceManager: PersistenceManager,
    val displayEngine: DisplayEngine,
    val logger: BasicLogger,
    val conditionToggleFactory: ConditionToggleFactory,
    val currentScreensStore: CurrentScreensStore,
    val sessionManager: SessionManager
) {
    /**
     * The list is synchronized only for single calls. Iterating it in updateTargetingEngine relies
     * on the engine lock taken by the observer.
     */
    val conditionsContainers: MutableList<SurveyConditionsContainer> = Collections.synchronizedList(ArrayList())

    init {
        persistenceManager.workspaceObservable.addObserver { workspace: Workspace ->
            synchronized(this@TargetingEngine) {
                updateTargetingEngine(workspace)
            }
        }
    }

    fun updateTargetingEngine(workspace: Workspace) {
        // Clears the toggles of every old container before the list is emptied.
        val it = conditionsContainers.listIterator()
        while (it.hasNext()) {
            it.next().conditionToggles.forEach { it.clear() }
        }
        conditionsContainers.clear()
        val seenSurveys = persistenceManager.seenSurveyIds
        for (survey in workspace.surveys) {
            // A survey is skipped only when it is both seen and its recurrence does not apply. An
            // unseen survey always gets a container, and a seen one gets one again once
            // ifRecurringApplies returns true for its last presentation time.
            val shouldSkip = seenSurveys.contains(survey.id) && !ifRecurringApplies(survey, persistenceManager.lastPresentationTimeForSurvey(survey.id))
            if (!shouldSkip) {
                // getOrPut reuses this session's cache for the survey id, so a sampling result
                // outlives rebuilds. The container's init runs performChallenge right away, so a
                // survey may be shown during this loop.
                conditionsContainers.add(SurveyConditionsContainer(
                        this,
                        survey,
                        conditionToggleFactory,
                        logger,
                        sessionManager.surveyCaches.getOrPut(survey.id) { SurveyCache() }))
            }
        }
    }
}
