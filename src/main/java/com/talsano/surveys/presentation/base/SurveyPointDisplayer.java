package com.talsano.surveys.presentation.base;

import android.content.Context;
import android.os.Bundle;

import com.prirotec.android.R;
import com.talsano.surveys.entities.SurveyAnswer;
import com.talsano.surveys.entities.SurveyPoint;

import java.util.List;

/**
 * Shows one survey point through a content and a submit fragment, and turns a submit into a
 * SurveyAnswerAction for the DisplayEngine.
 */
public abstract class SurveyPointDisplayer<T extends SurveyPoint> {
    public final T surveyPoint;
    public final DisplayEngine displayEngine;
    /**
     * When null, onSubmit skips validation and passes null answers to resolveAnswerAction.
     */
    public ContentFragment contentFragment;

    public SurveyPointDisplayer(T surveyPoint, DisplayEngine displayEngine) {
        this.surveyPoint = surveyPoint;
        this.displayEngine = displayEngine;
    }

    public abstract DisplayConfiguration getDisplayConfiguration();

    public abstract SurveyAnswerAction resolveAnswerAction(SurveyAnswer answer, List<SurveyAnswer> answers);

    public ContentFragment prepareContentFragment() {
        return new EmptyContentFragment();
    }

    public SubmitFragment prepareSubmitFragment(Context context) {
        Bundle arguments = new Bundle();
        // The label travels as an argument, so the fragment keeps it when it is recreated.
        arguments.putString("submit", context.getString(R.string.talsano_submit));
        DefaultSubmitFragment fragment = new DefaultSubmitFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Called by the submit fragment. A content that does not validate keeps the point on screen.
     */
    public void onSubmit(SurveyAnswer answer) {
        // When validation fails, nothing is sent and the point stays on screen.
        if (contentFragment != null && !contentFragment.validateAnswer()) {
            return;
        }
        // Both the submit fragment's single answer and the content's list reach
        // resolveAnswerAction. Each subclass decides which one it uses.
        List<SurveyAnswer> answers = contentFragment == null ? null : contentFragment.getAnswer();
        displayEngine.onAnswerAction(resolveAnswerAction(answer, answers));
    }
}
