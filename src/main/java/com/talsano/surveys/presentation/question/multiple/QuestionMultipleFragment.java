/*
 * Shows a multiple-choice question as a list of options and turns the ticked ones into survey
 * answers. The survey point comes from the arguments bundle written by the displayer.
 * onActivityCreated builds a QuestionMultipleAdapter over the options using the colorScheme stored
 * by applyColorScheme, so the scheme must be applied first or the adapter receives null. getAnswer
 * reads the adapter's selection, so it needs onActivityCreated to have created the adapter.
 */
package com.talsano.surveys.presentation.question.multiple;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prirotec.android.R;
import com.talsano.surveys.entities.QuestionPointAnswer;
import com.talsano.surveys.entities.SurveyAnswer;
import com.talsano.surveys.entities.SurveyQuestionSurveyPoint;
import com.talsano.surveys.entities.ThemeColorScheme;
import com.talsano.surveys.presentation.base.ContentFragment;

import com.talsano.surveys.utils.SurveyUtils;

import java.util.ArrayList;
import java.util.List;

public class QuestionMultipleFragment extends ContentFragment {
    public RecyclerView options;
    public QuestionMultipleAdapter adapter;
    public SurveyQuestionSurveyPoint surveyPoint;
    public ThemeColorScheme colorScheme;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_content_singlechoice, container, false);
        options = root.findViewById(R.id.options);
        // With default change animations off, rebinding a row after a click updates it in place.
        options.setItemAnimator(null);

        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getArguments() != null) {
            surveyPoint = getArguments().getParcelable("SURVEY_POINT");
        }

        if (surveyPoint != null) {
            // shuffleListIfNecessary decides the option order, and the adapter keeps that order
            // for its positions.
            adapter = new QuestionMultipleAdapter(SurveyUtils.shuffleListIfNecessary(surveyPoint), colorScheme);
            // Nested scrolling is off, so the list scrolls with its enclosing container rather
            // than on its own.
            options.setNestedScrollingEnabled(false);
            options.setAdapter(adapter);
        }
    }

    @Override
    public void applyColorScheme(ThemeColorScheme themeColorScheme) {
        this.colorScheme = themeColorScheme;
    }

    @Override
    public List<SurveyAnswer> getAnswer() {
        ArrayList<SurveyAnswer> surveyAnswers = new ArrayList<>();

        // Answers follow the order in which options were ticked, each carrying the option id and
        // its comment; an empty selection yields an empty list.
        for (QuestionPointAnswer answer : (ArrayList<QuestionPointAnswer>) adapter.selectedItems) {
            SurveyAnswer surveyAnswer = new SurveyAnswer();
            surveyAnswer.questionAnswerId = answer.id;
            surveyAnswer.content = answer.comment;
            surveyAnswers.add(surveyAnswer);
        }

        return surveyAnswers;
    }
}
