/*
 * Copies an option's comment text into its QuestionPointAnswer after every edit, so the answer
 * object holds what the comment field currently shows.
 */
package com.talsano.surveys.presentation.question.single;

import android.text.Editable;
import android.text.TextWatcher;

import com.talsano.surveys.entities.QuestionPointAnswer;

public final class AnswerCommentWatcher implements TextWatcher {

    private final QuestionPointAnswer answer;

    public AnswerCommentWatcher(QuestionPointAnswer answer) {
        this.answer = answer;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Replaces the comment with the whole current text rather than only the changed span.
        answer.comment = s.toString();
    }
}
