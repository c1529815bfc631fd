/*
 * Adapts a free-text question. It supplies a content fragment that holds a text field, and when
 * answered it forwards the collected answers to the point's fixed successor. The fragment gets the
 * survey point under the "SURVEY_POINT" key.
 */
package com.talsano.surveys.presentation.question.text;

import android.os.Bundle;

import com.talsano.surveys.entities.SurveyAnswer;
import com.talsano.surveys.entities.SurveyQuestionSurveyPoint;
import com.talsano.surveys.presentation.base.ContentFragment;
import com.talsano.surveys.presentation.base.DisplayConfiguration;
import com.talsano.surveys.presentation.base.DisplayEngine;
import com.talsano.surveys.presentation.base.SurveyAnswerAction;
import com.talsano.surveys.presentation.base.SurveyPointDisplayer;

import java.util.List;

public final class QuestionTextDisplayer extends SurveyPointDisplayer<SurveyQuestionSurveyPoint> {
    public QuestionTextDisplayer(SurveyQuestionSurveyPoint surveyPoint, DisplayEngine displayEngine) {
        super(surveyPoint, displayEngine);
    }

    @Override
    public DisplayConfiguration getDisplayConfiguration() {
        // Four flags whose meanings are set by DisplayConfiguration; this point sets the last
        // three.
        return new DisplayConfiguration(false, true, true, true);
    }

    @Override
    public SurveyAnswerAction resolveAnswerAction(SurveyAnswer answer, List<SurveyAnswer> allAnswers) {
        // The action takes the whole answer list and always goes to the point's nextSurveyPointId,
        // so what was typed never changes the route.
        return new SurveyAnswerAction(allAnswers, surveyPoint.nextSurveyPointId, surveyPoint.id);
    }

    @Override
    public ContentFragment prepareContentFragment() {
        Bundle arguments = new Bundle();
        arguments.putParcelable("SURVEY_POINT", surveyPoint);
        QuestionTextFragment fragment = new QuestionTextFragment();
        fragment.setArguments(arguments);
        return fragment;
    }
}
