/*
 * Plugs the single-choice question into the survey flow: it supplies a display configuration,
 * builds the QuestionSingleFragment for the survey point, and decides which survey point comes
 * next once an answer is given.
 */
package com.talsano.surveys.presentation.question.single;

import com.talsano.surveys.entities.SurveyAnswer;
import com.talsano.surveys.entities.SurveyQuestionSurveyPoint;
import com.talsano.surveys.presentation.base.ContentFragment;
import com.talsano.surveys.presentation.base.DisplayConfiguration;
import com.talsano.surveys.presentation.base.DisplayEngine;
import com.talsano.surveys.presentation.base.SurveyAnswerAction;
import com.talsano.surveys.presentation.base.SurveyPointDisplayer;

import java.util.List;

public final class QuestionSingleDisplayer extends SurveyPointDisplayer<SurveyQuestionSurveyPoint> {

    public QuestionSingleDisplayer(SurveyQuestionSurveyPoint surveyPoint,
                                   DisplayEngine displayEngine) {
        super(surveyPoint, displayEngine);
    }

    @Override
    public DisplayConfiguration getDisplayConfiguration() {
        return new DisplayConfiguration(false, true, true, true);
    }

    @Override
    public ContentFragment prepareContentFragment() {
        return QuestionSingleFragment.newInstance(surveyPoint);
    }

    @Override
    public SurveyAnswerAction resolveAnswerAction(SurveyAnswer surveyAnswer, List<SurveyAnswer> answers) {
        // Branching uses only the first answer's option id, which surveyPoint maps to a follow-up
        // id. A null result, or a null or empty answer list, falls back to the point's default
        // nextSurveyPointId; for example, an empty list yields nextSurveyPointId unchanged.
        Long nextSurveyPointIdBasedOnPossibleAnswerId = null;

        if (answers != null && !answers.isEmpty()) {
            nextSurveyPointIdBasedOnPossibleAnswerId = surveyPoint.findNextQuestionIdFromAnswer(answers.get(0).questionAnswerId);
        }

        Long nextSurveyPointId = (nextSurveyPointIdBasedOnPossibleAnswerId == null)
                ? surveyPoint.nextSurveyPointId : nextSurveyPointIdBasedOnPossibleAnswerId;

        return new SurveyAnswerAction(answers, nextSurveyPointId, surveyPoint.id);
    }
}
