/*
 * Connects a multiple-choice question survey point to the display flow. It supplies a display
 * configuration and creates the fragment that lists the options, passing the survey point in its
 * arguments. Every answer list moves on to the same next point.
 */
package com.talsano.surveys.presentation.question.multiple;

import android.os.Bundle;

import com.talsano.surveys.entities.SurveyAnswer;
import com.talsano.surveys.entities.SurveyQuestionSurveyPoint;
import com.talsano.surveys.presentation.base.ContentFragment;
import com.talsano.surveys.presentation.base.DisplayConfiguration;
import com.talsano.surveys.presentation.base.DisplayEngine;
import com.talsano.surveys.presentation.base.SurveyAnswerAction;
import com.talsano.surveys.presentation.base.SurveyPointDisplayer;

import java.util.List;

public final class QuestionMultipleDisplayer extends SurveyPointDisplayer<SurveyQuestionSurveyPoint> {
    public QuestionMultipleDisplayer(SurveyQuestionSurveyPoint surveyPoint,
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
        // QuestionMultipleFragment reads the survey point back under this key in
        // onActivityCreated; both sides must use the same key.
        bundle.putParcelable("SURVEY_POINT", surveyPoint);

        QuestionMultipleFragment questionMultipleFragment = new QuestionMultipleFragment();
        questionMultipleFragment.setArguments(bundle);

        return questionMultipleFragment;
    }

    @Override
    public SurveyAnswerAction resolveAnswerAction(SurveyAnswer answer, List<SurveyAnswer> answers) {
        // The ticked options do not affect routing: the next point is always
        // surveyPoint.nextSurveyPointId, and the current id is passed along.
        return new SurveyAnswerAction(answers, surveyPoint.nextSurveyPointId, surveyPoint.id);
    }
}
