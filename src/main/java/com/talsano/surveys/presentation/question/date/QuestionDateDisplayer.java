/*
 * Connects a date question survey point to the display flow. It supplies a display configuration
 * and builds the date-picking fragment, handing it the survey point through an arguments bundle.
 * Whatever answer is given, the flow continues to the point's fixed next point.
 */
package com.talsano.surveys.presentation.question.date;

import android.os.Bundle;

import com.talsano.surveys.entities.SurveyAnswer;
import com.talsano.surveys.entities.SurveyQuestionSurveyPoint;
import com.talsano.surveys.presentation.base.ContentFragment;
import com.talsano.surveys.presentation.base.DisplayConfiguration;
import com.talsano.surveys.presentation.base.DisplayEngine;
import com.talsano.surveys.presentation.base.SurveyAnswerAction;
import com.talsano.surveys.presentation.base.SurveyPointDisplayer;

import java.util.List;

public final class QuestionDateDisplayer extends SurveyPointDisplayer<SurveyQuestionSurveyPoint> {
    public QuestionDateDisplayer(SurveyQuestionSurveyPoint surveyPoint,
                                 DisplayEngine displayEngine) {
        super(surveyPoint, displayEngine);
    }

    @Override
    public DisplayConfiguration getDisplayConfiguration() {
        return new DisplayConfiguration(false, true, true, true);
    }

    @Override
    public ContentFragment prepareContentFragment() {
        Bundle bundle = new Bundle();
        // The survey point travels in the arguments bundle under this key rather than through a
        // constructor, so Android keeps it when the fragment is recreated.
        bundle.putParcelable("SURVEY_POINT", surveyPoint);

        QuestionDateFragment questionContentFragment = new QuestionDateFragment();
        questionContentFragment.setArguments(bundle);

        return questionContentFragment;
    }

    @Override
    public SurveyAnswerAction resolveAnswerAction(SurveyAnswer answer, List<SurveyAnswer> answers) {
        // The given answer is never inspected: every answer list leads to the same
        // nextSurveyPointId, with the current point's id passed alongside.
        return new SurveyAnswerAction(answers, surveyPoint.nextSurveyPointId, surveyPoint.id);
    }
}
