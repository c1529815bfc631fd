@file:JvmName("SurveyUtils")

package com.talsano.surveys.utils

import com.talsano.surveys.entities.QuestionPointAnswer
import com.talsano.surveys.entities.Survey
import com.talsano.surveys.entities.SurveyQuestionSurveyPoint

/**
 * Whether a recurring survey may show again: never shown, or its recurring period (seconds) has
 * passed since lastPresentationTime (millis). A survey that does not recur never applies.
 */
fun ifRecurringApplies(survey: Survey, lastPresentationTime: Long?): Boolean {
    val settings = survey.settings ?: return false
    if (!settings.recurring) return false
    if (lastPresentationTime == null) return true
    // The period is in seconds and the timestamp in millis, so it is scaled by 1000L in long
    // arithmetic; e.g. a period of 86400 needs 86,400,000 ms to pass, and reaching it exactly
    // counts.
    return System.currentTimeMillis() - lastPresentationTime >= settings.recurringPeriod * 1000L
}

/**
 * The point's options, in a new random order when the point asks for it.
 */
fun shuffleListIfNecessary(surveyPoint: SurveyQuestionSurveyPoint): List<QuestionPointAnswer> =
    if (surveyPoint.randomOrder) surveyPoint.answers.shuffled() else surveyPoint.answers
