/*
 * Holds a single text field inside a card and reports the field's text as the answer. onCreateView
 * binds the field and its container; applyColorScheme and getAnswer both read these fields, so
 * they rely on the view having been created first.
 */
package com.talsano.surveys.presentation.question.text;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.prirotec.android.R;
import com.talsano.surveys.entities.SurveyAnswer;
import com.talsano.surveys.entities.ThemeColorScheme;
import com.talsano.surveys.presentation.base.ContentFragment;
import com.talsano.surveys.presentation.theming.TalsanoInputBackgroundDrawable;

import java.util.Collections;
import java.util.List;

public class QuestionTextFragment extends ContentFragment {

    public EditText input;
    public View inputContainer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_content_text, container, false);
        input = root.findViewById(R.id.talsano_text_input);
        inputContainer = root.findViewById(R.id.talsano_text_input_container);
        return root;
    }

    @Override
    public void applyColorScheme(ThemeColorScheme colorScheme) {
        // TalsanoInputBackgroundDrawable draws an accent-colored underline while the field has
        // focus and a textSecondary one otherwise.
        input.setBackground(new TalsanoInputBackgroundDrawable(requireContext(), colorScheme));
        input.setTextColor(colorScheme.textSecondary);
        ((CardView) getView()).setCardBackgroundColor(colorScheme.backgroundSecondary);
        inputContainer.setBackgroundColor(colorScheme.backgroundSecondary);
    }

    @Override
    public List<SurveyAnswer> getAnswer() {
        SurveyAnswer answer = new SurveyAnswer();
        // An empty field still yields one answer, with empty content. Only content is set here, so
        // questionAnswerId keeps its default.
        answer.content = input.getText().toString();

        // The result is always a one-element list, and singletonList cannot be changed by callers.
        return Collections.singletonList(answer);
    }
}
