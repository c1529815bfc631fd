/*
 * Wires a call-to-action survey point into the display flow. It builds the content and submit
 * fragments, giving each the point under the "cta_point" argument, and reports a fixed display
 * configuration. It also decides which point follows an answer, carrying the picked answer and
 * this point's id along.
 */
package com.talsano.surveys.presentation.cta;

import android.content.Context;
import android.os.Bundle;

import com.talsano.surveys.entities.SurveyAnswer;
import com.talsano.surveys.entities.SurveyCtaSurveyPoint;
import com.talsano.surveys.presentation.base.ContentFragment;
import com.talsano.surveys.presentation.base.DisplayConfiguration;
import com.talsano.surveys.presentation.base.DisplayEngine;
import com.talsano.surveys.presentation.base.SubmitFragment;
import com.talsano.surveys.presentation.base.SurveyAnswerAction;
import com.talsano.surveys.presentation.base.SurveyPointDisplayer;

import java.util.List;

public final class CtaDisplayer extends SurveyPointDisplayer<SurveyCtaSurveyPoint> {

    public CtaDisplayer(SurveyCtaSurveyPoint surveyPoint, DisplayEngine displayEngine) {
        super(surveyPoint, displayEngine);
    }

    @Override
    public SubmitFragment prepareSubmitFragment(Context context) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("cta_point", surveyPoint);
        CtaSubmitFragment fragment = new CtaSubmitFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public ContentFragment prepareContentFragment() {
        Bundle arguments = new Bundle();
        arguments.putParcelable("cta_point", surveyPoint);
        CtaContentFragment fragment = new CtaContentFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public DisplayConfiguration getDisplayConfiguration() {
        // In constructor order this means small popup, content shown, titles hidden and a submit
        // background.
        return new DisplayConfiguration(true, true, false, true);
    }

    @Override
    public SurveyAnswerAction resolveAnswerAction(SurveyAnswer currentlyPickedAnswer, List<SurveyAnswer> pastAnswers) {
        // Only the "button_next" answer type continues to the point's nextSurveyPointId. For
        // example, answerType "button_next" with nextSurveyPointId 7 gives 7, while any other type
        // gives -1 whatever nextSurveyPointId holds.
        Long nextSurveyPointId = "button_next".equals(surveyPoint.answerType) ? surveyPoint.nextSurveyPointId : Long.valueOf(-1L);

        // Pairs the picked answer with the chosen next id and this point's own id.
        return new SurveyAnswerAction(
                currentlyPickedAnswer,
                nextSurveyPointId,
                surveyPoint.id
        );
    }
}
