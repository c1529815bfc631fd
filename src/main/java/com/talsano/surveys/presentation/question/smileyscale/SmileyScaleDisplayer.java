/*
 * Adapts a smiley-scale question to the display engine. It reports a fixed display configuration,
 * builds the fragment that shows the faces, and turns a chosen answer into the action that names
 * the next survey point. The fragment receives the survey point through its arguments under the
 * "SURVEY_POINT" key and reads it back with that same key.
 */
package com.talsano.surveys.presentation.question.smileyscale;

import android.content.Context;
import android.os.Bundle;

import com.talsano.surveys.entities.SurveyAnswer;
import com.talsano.surveys.entities.SurveyQuestionSurveyPoint;
import com.talsano.surveys.presentation.base.DisplayConfiguration;
import com.talsano.surveys.presentation.base.DisplayEngine;
import com.talsano.surveys.presentation.base.SubmitFragment;
import com.talsano.surveys.presentation.base.SurveyAnswerAction;
import com.talsano.surveys.presentation.base.SurveyPointDisplayer;

import java.util.List;

public final class SmileyScaleDisplayer extends SurveyPointDisplayer<SurveyQuestionSurveyPoint> {
    public SmileyScaleDisplayer(SurveyQuestionSurveyPoint surveyPoint, DisplayEngine displayEngine) {
        super(surveyPoint, displayEngine);
    }

    @Override
    public DisplayConfiguration getDisplayConfiguration() {
        return new DisplayConfiguration(false, false, true, false);
    }

    @Override
    public SurveyAnswerAction resolveAnswerAction(SurveyAnswer answer, List<SurveyAnswer> allAnswers) {
        // Falls back to the point's default successor when the answer has no own branch
        Long nextSurveyPointId = surveyPoint.findNextQuestionIdFromAnswer(answer.questionAnswerId);
        return new SurveyAnswerAction(
                answer,
                nextSurveyPointId == null ? surveyPoint.nextSurveyPointId : nextSurveyPointId,
                surveyPoint.id);
    }

    @Override
    public SubmitFragment prepareSubmitFragment(Context context) {
        Bundle arguments = new Bundle();
        // This key must match the one SmileyScaleFragment reads in onActivityCreated; with any
        // other key the fragment finds no survey point, and no face gets a click listener.
        arguments.putParcelable("SURVEY_POINT", surveyPoint);
        SmileyScaleFragment fragment = new SmileyScaleFragment();
        fragment.setArguments(arguments);
        return fragment;
    }
}
