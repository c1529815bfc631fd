/*
 * Hosts the single-choice list for one survey point and reports the chosen option as the answer.
 * newInstance stores the survey point in the arguments. onViewCreated reads it back and attaches a
 * QuestionSingleAdapter using the colour scheme set earlier through applyColorScheme.
 * validateAnswer and getAnswer read the adapter's selectedItem, and onDestroyView releases the
 * list and adapter references.
 */
package com.talsano.surveys.presentation.question.single;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.prirotec.android.R;
import com.talsano.surveys.entities.SurveyAnswer;
import com.talsano.surveys.entities.SurveyQuestionSurveyPoint;
import com.talsano.surveys.entities.ThemeColorScheme;
import com.talsano.surveys.presentation.base.ContentFragment;

import com.talsano.surveys.utils.SurveyUtils;

import java.util.Collections;
import java.util.List;

public class QuestionSingleFragment extends ContentFragment {

    public ThemeColorScheme colorScheme;
    public SurveyQuestionSurveyPoint surveyPoint;

    public RecyclerView options;

    public QuestionSingleAdapter adapter;

    @Override
    public void applyColorScheme(ThemeColorScheme colorScheme) {
        this.colorScheme = colorScheme;
    }

    @Nullable
    @Override
    public List<SurveyAnswer> getAnswer() {
        // Builds exactly one answer from the selected option's id and its comment; validateAnswer
        // is the method that checks that a selection exists.
        SurveyAnswer surveyAnswer = new SurveyAnswer();
        surveyAnswer.questionAnswerId = adapter.selectedItem.id;
        surveyAnswer.content = adapter.selectedItem.comment;
        return Collections.singletonList(surveyAnswer);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View returnedView = inflater.inflate(R.layout.fragment_content_singlechoice, container, false);

        options = returnedView.findViewById(R.id.options);
        return returnedView;
    }

    @Override
    public void onDestroyView() {
        options = null;
        // The adapter's back reference is cleared so that a later click no longer reaches this
        // fragment or its released list.
        if (adapter != null) {
            adapter.adapterListener = null;
            adapter = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(getArguments() != null) {
            // The key must match the one newInstance writes.
            surveyPoint = getArguments().getParcelable("SURVEY_POINT");
        }

        if (surveyPoint != null) {
            // colorScheme comes from the field set by applyColorScheme, so that call has to happen
            // before the view is created.
            adapter = new QuestionSingleAdapter(SurveyUtils.shuffleListIfNecessary(surveyPoint), colorScheme);
            adapter.adapterListener = this;
            options.setAdapter(adapter);
        }
    }

    @Override
    public boolean validateAnswer() {
        if (adapter.selectedItem == null) {
            // Rejects the step with a short toast when no option is selected; any selection
            // passes, with or without a comment.
            Toast.makeText(requireContext(), getString(R.string.talsano_error_select_one_option), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    public static QuestionSingleFragment newInstance(SurveyQuestionSurveyPoint surveyPoint) {
        Bundle args = new Bundle();
        args.putParcelable("SURVEY_POINT", surveyPoint);
        QuestionSingleFragment fragment = new QuestionSingleFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
