/*
 * Builds one toggle per targeting condition of a single survey and decides whether to show the
 * survey once every toggle passes. init maps each condition type to a toggle, with this container
 * as its listener. It optionally adds a one-survey-per-session toggle and then runs
 * performChallenge once. invokeEvent sets event toggles and re-runs the challenge. The challenge
 * requires all toggles to pass, checks recurrence, samples once per session into the shared
 * SurveyCache, and asks the display engine to show the survey when none is active.
 */
package com.talsano.surveys.targeting

import com.talsano.surveys.TargetingEngine
import com.talsano.surveys.entities.Survey
import com.talsano.surveys.helpers.BasicLogger
import com.talsano.surveys.traits.UserTrait
import com.talsano.surveys.utils.ifRecurringApplies

import java.util.Random

class SurveyConditionsContainer internal constructor(
    val targetingEngine: TargetingEngine,
    val survey: Survey,
    factory: ConditionToggleFactory,
    val logger: BasicLogger,
    val surveyCache: SurveyCache
) : ConditionToggle.Listener {

    /**
     * Holds the toggles in the order of the conditions list, with the one-survey-per-session
     * toggle last when it is present.
     */
    val conditionToggles: ArrayList<ConditionToggle>

    init {
        val random = Random()
        val toggles = ArrayList<ConditionToggle>()
        // Null conditions yield no toggles, so such a survey goes straight to the recurrence and
        // sampling steps.
        val conditions = survey.conditions ?: emptyList()
        for (condition in conditions) {
            // A condition with a null type is skipped, and an unknown type adds nothing. For
            // known_user the first value must be a Boolean: an empty list or a value of another
            // type throws, which aborts this constructor.
            when (condition.conditionType ?: continue) {
                "event" -> toggles.add(
                    EventConditionToggle(
                        condition.values,
                        this
                    )
                )
                "known_user" -> toggles.add(
                    KnownUserConditionToggle(
                        (condition.values[0]) as Boolean,
                        targetingEngine.persistenceManager.traitsObservable,
                        this
                    )
                )
                "locale" -> toggles.add(
                    LocaleConditionToggle(
                        condition.values,
                        factory.localeProvider.localeObservable,
                        this
                    )
                )
                "screen" -> toggles.add(
                    ScreenConditionToggle(
                        condition.values,
                        condition.delay,
                        factory.timer,
                        targetingEngine.currentScreensStore.screensObservable,
                        this
                    )
                )
                "user_attributes" -> {

                    // Each value becomes a trait under the same condition name. For example, name
                    // "plan" with values ["pro","team"] gives plan=pro and plan=team. Values must
                    // be Strings.
                    val userTraits = ArrayList<UserTrait>()
                    for (traitValue in condition.values) {
                        val name = condition.name

                        userTraits.add(
                            UserTrait(name, traitValue as String)
                        )
                    }

                    toggles.add(
                        UserTraitsConditionToggle(
                            userTraits,
                            targetingEngine.persistenceManager.traitsObservable,
                            this
                        )
                    )
                }
                "platform" -> toggles.add(
                    PlatformConditionToggle(
                        condition.values,
                        this
                    )
                )
            }
        }

        // settings.displayNotEngaged wins. The survey's own flag is consulted only when settings
        // are null or their flag is not true. Either way at most one such toggle is added.
        val settings = survey.settings
        if (settings != null && settings.displayNotEngaged == true) {
            toggles.add(
                OnlyOneSurveyInSessionConditionToggle(
                    survey.id,
                    targetingEngine.persistenceManager.seenSurveysObservable,
                    this
                )
            )
        } else {
            val displayNotEngaged = survey.displayNotEngaged
            if (displayNotEngaged != null && displayNotEngaged)
                toggles.add(
                    OnlyOneSurveyInSessionConditionToggle(
                        survey.id,
                        targetingEngine.persistenceManager.seenSurveysObservable,
                        this
                    )
                )
        }
        // Assigned after all toggles exist. The following performChallenge lets a survey whose
        // toggles already pass, or that has none, be shown immediately.
        conditionToggles = toggles
        performChallenge()
    }

    /**
     * Matching event toggles are set true and the challenge runs at once. Because performChallenge
     * resets event toggles, a single event satisfies its toggle only for that one check.
     */
    fun invokeEvent(eventName: String) {
        for (conditionToggle in conditionToggles) {
            if (conditionToggle is EventConditionToggle) {
                val eventConditionToggle: EventConditionToggle = conditionToggle
                if (eventConditionToggle.eventNames.contains(eventName)) {
                    eventConditionToggle.conditionPassed = true
                    (conditionToggle.listener as SurveyConditionsContainer).performChallenge()
                } else {
                    // A non-matching event sets the toggle to false.
                    eventConditionToggle.conditionPassed = false
                }
            }
        }
    }

    fun performChallenge() {
        // Toggles created in init may call back here before conditionToggles is assigned
        @Suppress("SENSELESS_COMPARISON")
        var currentCheck = conditionToggles != null

        if (currentCheck) {
            for (conditionToggle in conditionToggles) {
                // ANDs every toggle without breaking early, so every event toggle is reset even
                // after an earlier toggle has failed.
                currentCheck = currentCheck && conditionToggle.conditionPassed
                if (conditionToggle is EventConditionToggle) {
                    conditionToggle.conditionPassed = false
                }
            }
        }

        if (currentCheck) {
            // Non-recurring surveys always pass this step. Recurring ones pass only when
            // ifRecurringApplies accepts their last presentation time.
            val isRecurring = survey.settings?.recurring == true
            val isInAllowedTimeInterval = !isRecurring || ifRecurringApplies(
                survey,
                targetingEngine.persistenceManager.lastPresentationTimeForSurvey(survey.id)
            )
            if (isInAllowedTimeInterval) {
                // Sampling happens once per survey per session. With percentage 30.0, a roll of
                // 42.7 fails, and samplingFailed stays true for the session, even across rebuilds.
                // A roll of 12.4 succeeds.
                if (surveyCache.samplingFailed == null) {
                    val calculatedPercentage = Math.random() * 100
                    val percentage = survey.settings?.percentage
                    if (percentage != null) {
                        val hasSucceeded = calculatedPercentage <= percentage
                        if (!hasSucceeded) {
                            logger.log("Survey ${survey.id} had $percentage% chance to be shown and it failed.")
                        }
                        surveyCache.samplingFailed = !hasSucceeded
                    } else {
                        // With no percentage, samplingFailed stays null, so every later challenge
                        // logs again and the survey is never shown.
                        logger.log("Survey ${survey.id} had 0% chance to be shown (no corresponding setting) and it failed.")
                    }
                }

                // Only a recorded successful sampling lets the survey through
                if (surveyCache.samplingFailed == false) {
                    // When another survey is active nothing happens, but samplingFailed remains
                    // false, so a later challenge can still show this survey.
                    if (!targetingEngine.displayEngine.isSurveyActive) {
                        targetingEngine.logger.log("Survey ready to show: $survey")
                        targetingEngine.displayEngine.showSurvey(survey)
                    }
                }
            }
        }
    }
}
