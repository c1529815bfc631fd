/*
 * Provides the observables that targeting reads and stores which surveys were seen. The workspace
 * and traits are only pushed to their observables. Seen survey ids and each survey's last
 * presentation time go to a private preferences file. Construction seeds traits with an empty list
 * and seen surveys from storage.
 */
package com.talsano.surveys

import android.content.Context
import com.talsano.surveys.entities.SeenObservationTuple
import com.talsano.surveys.entities.Workspace
import com.talsano.surveys.helpers.BehaviourObservable
import com.talsano.surveys.traits.UserTrait

/**
 * What targeting reads: the workspace, the user's traits and the surveys already seen. Seen
 * surveys and their presentation times are kept in shared preferences, so they outlive the
 * process.
 */
class PersistenceManager(context: Context) {
    /**
     * Must be initialised before the init block, which reads it through seenSurveyIds.
     */
    private val preferences = context.getSharedPreferences("talsano_surveys", Context.MODE_PRIVATE)

    val workspaceObservable: BehaviourObservable<Workspace> = BehaviourObservable()
    val traitsObservable: BehaviourObservable<List<UserTrait>> = BehaviourObservable()
    val seenSurveysObservable: BehaviourObservable<SeenObservationTuple> = BehaviourObservable()

    init {
        traitsObservable.notifyObservers(emptyList())
        seenSurveysObservable.notifyObservers(SeenObservationTuple(seenSurveyIds))
    }

    val seenSurveyIds: Set<String>
        get() = preferences.getStringSet(SEEN_SURVEY_IDS, null)?.toSet() ?: emptySet()

    fun lastPresentationTimeForSurvey(surveyId: String): Long? =
        if (preferences.contains(LAST_PRESENTATION + surveyId)) preferences.getLong(LAST_PRESENTATION + surveyId, 0L) else null

    fun saveWorkspace(workspace: Workspace) {
        workspaceObservable.notifyObservers(workspace)
    }

    fun saveUserTraits(traits: List<UserTrait>) {
        traitsObservable.notifyObservers(traits)
    }

    /**
     * Synchronized so concurrent marks cannot lose an id in the read-modify-write. A new set is
     * written rather than the stored one being changed.
     */
    @Synchronized
    fun markSurveyAsSeen(surveyId: String) {
        val seen = seenSurveyIds + surveyId
        preferences.edit()
            .putStringSet(SEEN_SURVEY_IDS, seen)
            .putLong(LAST_PRESENTATION + surveyId, System.currentTimeMillis())
            .apply()
        seenSurveysObservable.notifyObservers(SeenObservationTuple(seen))
    }

    private companion object {
        const val SEEN_SURVEY_IDS = "seen_survey_ids"
        const val LAST_PRESENTATION = "last_presentation_"
    }
}
